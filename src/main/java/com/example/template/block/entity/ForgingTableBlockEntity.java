/*
 * Holds the forging table's four item slots and exposes them both to its menu and to sided
 * automation. When opened it builds a ForgingTableMenu over itself and writes its own position
 * into the opening buffer, so the buffer-based menu constructor can find the same block entity
 * again. Slot contents are saved and loaded through ContainerHelper, and drops() spills them into
 * the world.
 */
package com.example.template.block.entity;

import com.example.template.CommonClass;
import com.example.template.ModBlockEntities;
import com.example.template.ModItems;
import com.example.template.block.menu.ForgingTableMenu;

import dev.architectury.registry.menu.ExtendedMenuProvider;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ForgingTableBlockEntity extends BlockEntity implements ExtendedMenuProvider, WorldlyContainer {
    /**
     * Fixed at four slots: 0 target, 1 stone, 2 lucky stone, 3 forging result. Every index used by
     * this class and by ForgingTableMenu must stay within 0..3.
     */
    private final NonNullList<ItemStack> inventory = NonNullList.m_122780_(4, ItemStack.f_41583_);

    public ForgingTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FORGING_TABLE_ENTITY.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.puyu.forging_table");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        return new ForgingTableMenu(id, playerInventory, this);
    }

    @Override
    public void saveExtraData(FriendlyByteBuf buf) {
        // Only the position is written. ForgingTableMenu's buffer constructor reads exactly one
        // position back, so the two must change together.
        buf.m_130064_(this.f_58858_);
    }

    @Override
    public int[] m_7071_(Direction side) {
        // Every side sees all four slots, including the result slot 3.
        return new int[]{0, 1, 2, 3};
    }

    @Override
    public boolean m_7155_(int index, ItemStack itemStack, @Nullable Direction direction) {
        // Decides insertion per slot index. Slots 1 and 2 use the same tests as the menu's slot
        // filters. Slot 3, and any other index, falls through to false, so nothing can be inserted
        // into the result slot this way.
        return switch (index) {
            case 0 -> CommonClass.isUpgradable(itemStack) || itemStack.m_150930_(ModItems.DUNGEON_STONE.get());
            case 1 -> CommonClass.isModStone(itemStack) && !itemStack.m_150930_(ModItems.WEAPON_UPGRADE_STONE.get());
            case 2 -> itemStack.m_150930_(ModItems.LUCKY_STONE.get());
            default -> false;
        };
    }

    @Override
    public boolean m_7157_(int index, ItemStack stack, Direction direction) {
        return true;
    }

    @Override
    public int m_6643_() {
        return inventory.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack itemStack : inventory) {
            if (!itemStack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return inventory.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return ContainerHelper.m_18969_(inventory, slot, amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(inventory, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Calls m_6596_ after each set, including the result writes that
        // ForgingTableMenu.updateResult makes through this method.
        inventory.set(slot, stack);
        this.m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        // Empties the list directly, without the m_6596_ call that m_6836_ makes.
        inventory.clear();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Writes the slots into the same tag that m_142466_ later reads them back from.
        ContainerHelper.m_18973_(tag, this.inventory);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ContainerHelper.m_18980_(tag, this.inventory);
    }

    public void drops() {
        // Spills every slot at the entity's position, the result slot 3 included.
        Containers.m_19002_(this.f_58857_, this.f_58858_, this);
    }
}
