// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.InventoryMenu: the player's own menu over its inventory (armour, main, hotbar and offhand slots; no crafting grid here).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    /**
     * Vanilla's values are 9, 36 and 45, because its crafting result and grid come first; here
     * armour takes slots 0 to 3.
     */
    public static final int INV_SLOT_START = 4;
    public static final int USE_ROW_SLOT_START = 31;
    public static final int SHIELD_SLOT = 40;

    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        for (int i = 0; i < 4; i++) {
            // Vanilla's armour slots also restrict placing and taking; these only cap the stack at
            // one.
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** quickMoveStack: armour and offhand go back to the inventory, the main rows to the hotbar and back. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = getSlot(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        boolean moved;
        if (index < INV_SLOT_START || index == SHIELD_SLOT) moved = m_38903_(stack, INV_SLOT_START, SHIELD_SLOT, false);
        else if (index < USE_ROW_SLOT_START) moved = m_38903_(stack, USE_ROW_SLOT_START, SHIELD_SLOT, false);
        else moved = m_38903_(stack, INV_SLOT_START, USE_ROW_SLOT_START, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }
}
