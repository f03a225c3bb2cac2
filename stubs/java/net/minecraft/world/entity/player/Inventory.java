// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory: 36 main, 4 armour and 1 offhand slots as one container, vanilla's stack adding, NBT form.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class Inventory implements Container, Nameable {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(INVENTORY_SIZE, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int selected;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(selected) ? f_35974_.get(selected) : ItemStack.f_41583_;
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < SELECTION_SIZE;
    }

    public float getDestroySpeed(BlockState state) {
        return f_35974_.get(selected).getDestroySpeed(state);
    }

    private static boolean hasRemainingSpaceForItem(ItemStack target, ItemStack stack) {
        return !target.m_41619_() && ItemStack.isSameItemSameTags(target, stack) && target.isStackable()
                && target.m_41613_() < target.getMaxStackSize() && target.m_41613_() < 64;
    }

    public int getFreeSlot() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(m_8020_(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(m_8020_(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < f_35974_.size(); i++) if (hasRemainingSpaceForItem(f_35974_.get(i), stack)) return i;
        return -1;
    }

    /** add: merged into stacks of the same item first, then into empty main slots; the stack shrinks by what fit. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.isDamaged()) {
            int slot = getFreeSlot();
            if (slot >= 0) {
                // Minecraft's Inventory also gives the stack it places a pop time of 5, both here
                // and in addResource; this stub does not.
                f_35974_.set(slot, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
            if (f_35978_.m_150110_().f_35937_) {
                stack.m_41764_(0);
                return true;
            }
            return false;
        }
        int before;
        do {
            before = stack.m_41613_();
            stack.m_41764_(addResource(stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) slot = getFreeSlot();
        return slot == -1 ? stack.m_41613_() : addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.m_41613_();
        ItemStack target = m_8020_(slot);
        if (target.m_41619_()) {
            target = stack.m_41777_();
            target.m_41764_(0);
            m_6836_(slot, target);
        }
        int moved = Math.min(count, target.getMaxStackSize() - target.m_41613_());
        moved = Math.min(moved, 64 - target.m_41613_());
        if (moved <= 0) return count;
        target.m_41769_(moved);
        return count - moved;
    }

    /** Takes this very stack out of whichever slot holds it. */
    public void removeItem(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == stack) {
                    list.set(i, ItemStack.f_41583_);
                    return;
                }
            }
        }
    }

    /** Every stack goes to the ground around the player (death without keepInventory). */
    public void dropAll() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    f_35978_.dropAround(stack);
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /** Takes over every slot and the selected slot of another inventory. */
    public void replaceWith(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i));
        selected = other.selected;
    }

    // --- Container

    /** getContainerSize */
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    private NonNullList<ItemStack> listFor(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list;
            slot -= list.size();
        }
        return null;
    }

    private static int indexIn(int slot) {
        if (slot < INVENTORY_SIZE) return slot;
        if (slot < INVENTORY_SIZE + 4) return slot - INVENTORY_SIZE;
        return slot - INVENTORY_SIZE - 4;
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        // A negative slot gives the empty stack in this stub; Minecraft's getItem would index the
        // main list with it and throw.
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(slot);
        return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot));
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        // A negative slot is ignored here, where Minecraft's setItem would throw.
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(slot);
        if (list != null) list.set(indexIn(slot), stack);
    }

    /** removeItem(slot, count) */
    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = m_8020_(slot);
        return !stack.m_41619_() && count > 0 ? stack.m_41620_(count) : ItemStack.f_41583_;
    }

    /** removeItemNoUpdate */
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    /** isEmpty */
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }

    /** clearContent */
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }

    /** stillValid: the player is still there and within 8 blocks. */
    public boolean m_6542_(Player player) {
        return !f_35978_.isRemoved() && player.m_20280_(f_35978_) <= 64.0;
    }

    /** setChanged */
    public void m_6596_() {
    }

    public int getMaxStackSize() {
        return 64;
    }

    // --- Nameable

    @Override
    public Component m_7755_() {
        return Component.m_237115_("container.inventory");
    }

    @Override
    public Component m_5446_() {
        return m_7755_();
    }

    // --- NBT

    /** Main slots as Slot 0-35, armour as 100-103, offhand as 150. */
    public ListTag save(ListTag list) {
        for (int i = 0; i < f_35974_.size(); i++) saveSlot(list, i, f_35974_.get(i));
        for (int i = 0; i < f_35975_.size(); i++) saveSlot(list, 100 + i, f_35975_.get(i));
        for (int i = 0; i < f_35976_.size(); i++) saveSlot(list, 150 + i, f_35976_.get(i));
        return list;
    }

    private static void saveSlot(ListTag list, int slot, ItemStack stack) {
        if (stack.m_41619_()) return;
        CompoundTag tag = new CompoundTag();
        tag.putByte("Slot", (byte) slot);
        stack.save(tag);
        list.add(tag);
    }

    public void load(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.getByte("Slot") & 255;
            ItemStack stack = ItemStack.of(tag);
            if (stack.m_41619_()) continue;
            if (slot < f_35974_.size()) f_35974_.set(slot, stack);
            else if (slot >= 100 && slot < 100 + f_35975_.size()) f_35975_.set(slot - 100, stack);
            else if (slot >= 150 && slot < 150 + f_35976_.size()) f_35976_.set(slot - 150, stack);
        }
    }
}
