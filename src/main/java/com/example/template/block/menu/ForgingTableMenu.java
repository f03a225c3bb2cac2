/*
 * Drives the forging table screen over a ForgingTableBlockEntity. It lays out 27 inventory slots,
 * 9 hotbar slots and then the entity's four slots. Menu indices 0-35 therefore belong to the
 * player and 36-39 to the table. Each table slot's change hook calls m_6199_ with the block
 * entity. Unless level.f_46443_ is set, that call reruns updateResult, which asks
 * CommonClass.getForgingPreview for a result and writes it into table slot 3. Shift-clicks move
 * stacks between the player's slots and the three input slots.
 */
package com.example.template.block.menu;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.ModMenuTypes;
import com.example.template.block.entity.ForgingTableBlockEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ForgingTableMenu extends AbstractContainerMenu {
    private final ForgingTableBlockEntity blockEntity;
    private final Level level;

    public ForgingTableMenu(int id, Inventory playerInventory, FriendlyByteBuf extraData) {
        // Reads back the single position written by ForgingTableBlockEntity.saveExtraData and
        // looks up the block entity at that position in the player's level.
        this(id, playerInventory, playerInventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public ForgingTableMenu(int id, Inventory playerInventory, BlockEntity entity) {
        super(ModMenuTypes.FORGING_TABLE_MENU.get(), id);
        // The cast requires the entity at that position to be a ForgingTableBlockEntity; any other
        // type throws ClassCastException.
        this.blockEntity = (ForgingTableBlockEntity) entity;
        this.level = playerInventory.f_35978_.m_9236_();

        // The player slots must be added before the table slots, because m_7648_ relies on player
        // slots occupying menu indices 0-35.
        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);

        // 武器/装备/工具/地牢石
        this.m_38897_(new Slot(this.blockEntity, 0, 7, 48) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return CommonClass.isUpgradableWeapon(stack)
                        || CommonClass.isUpgradableArmor(stack)
                        || CommonClass.isUpgradableTool(stack)
                        || stack.m_150930_(ModItems.DUNGEON_STONE.get());
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                // Each input change triggers a recompute, so the preview in slot 3 follows the
                // inputs.
                ForgingTableMenu.this.m_6199_(ForgingTableMenu.this.blockEntity);
            }
        });

        // 石头槽位 (模组石头，不包含武器升级石)
        this.m_38897_(new Slot(this.blockEntity, 1, 26, 48) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return CommonClass.isModStone(stack)
                        && !stack.m_150930_(ModItems.WEAPON_UPGRADE_STONE.get());
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                ForgingTableMenu.this.m_6199_(ForgingTableMenu.this.blockEntity);
            }
        });

        // 幸运石槽位
        this.m_38897_(new Slot(this.blockEntity, 2, 45, 48) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return stack.m_150930_(ModItems.LUCKY_STONE.get());
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                ForgingTableMenu.this.m_6199_(ForgingTableMenu.this.blockEntity);
            }
        });

        // 输出槽位
        this.m_38897_(new Slot(this.blockEntity, 3, 98, 48) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // The result slot never accepts a stack placed by the player.
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                super.m_142406_(player, stack);
                // Taking the result triggers a recompute, so a new preview can be offered once
                // slot 3 is empty.
                ForgingTableMenu.this.m_6199_(ForgingTableMenu.this.blockEntity);
            }

            @Override
            public void m_6654_() {
                super.m_6654_();
                ForgingTableMenu.this.m_6199_(ForgingTableMenu.this.blockEntity);
            }
        });
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        // The recompute is skipped whenever level.f_46443_ is set.
        if (!level.f_46443_) {
            updateResult();
        }
    }

    private void updateResult() {
        // Slot 0: 目标 (武器/装备/工具/地牢石)
        // Slot 1: 石头
        // Slot 2: 幸运石
        ItemStack target = this.blockEntity.m_8020_(0);
        ItemStack stone = this.blockEntity.m_8020_(1);
        ItemStack luckyStone = this.blockEntity.m_8020_(2);

        // Missing a target or a stone clears the output, even when a lucky stone is present.
        if (target.m_41619_() || stone.m_41619_()) {
            this.blockEntity.m_6836_(3, ItemStack.f_41583_);
        } else {
            ItemStack result = CommonClass.getForgingPreview(target, stone, luckyStone);
            if (!result.m_41619_()) {
                // A non-empty preview is only written into an empty slot 3; an existing result is
                // never overwritten. An empty preview still clears the slot.
                if (this.blockEntity.m_8020_(3).m_41619_()) {
                    this.blockEntity.m_6836_(3, result);
                }
            } else {
                this.blockEntity.m_6836_(3, ItemStack.f_41583_);
            }
        }

        // Calls m_38946_ after every path, including the one where slot 3 was left untouched.
        this.m_38946_();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot sourceSlot = this.f_38839_.get(index);
        if (!sourceSlot.m_6657_())
            return ItemStack.f_41583_;

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copyOfSourceStack = sourceStack.m_41777_();

        // A source in the player area (0-35) can only merge into table slots 36-38, because the
        // end index 39 is exclusive. This keeps shift-clicks out of the result slot 39.
        if (index < 36) {
            if (!this.m_38903_(sourceStack, 36, 39, false))
                return ItemStack.f_41583_;
        } else {
            // A table slot moves into the player area, filled from the last slot backwards.
            if (!this.m_38903_(sourceStack, 0, 36, true))
                return ItemStack.f_41583_;
        }

        // A fully moved stack empties the source slot; a partial move only fires its change hook,
        // which for table slots recomputes the preview.
        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        return copyOfSourceStack;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()), player,
                blockEntity.m_58900_().m_60734_());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Inventory indices start at 9. For example, row i=1 and column l=2 gives
                // inventory slot 20, drawn at x 44, y 102.
                this.m_38897_(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            // Hotbar inventory indices 0-8 sit in one row at y 142, below the three inventory
            // rows.
            this.m_38897_(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }

    public ForgingTableBlockEntity getBlockEntity() {
        return blockEntity;
    }
}
