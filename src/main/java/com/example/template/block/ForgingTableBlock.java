/*
 * Block for the forging table. Each placed table gets its own ForgingTableBlockEntity from
 * m_142194_, and m_6227_ opens that entity's extended menu through MenuRegistry. m_6810_ has the
 * entity drop its contents before removal carries on in the superclass.
 */
package com.example.template.block;

import com.example.template.block.entity.ForgingTableBlockEntity;

import dev.architectury.registry.menu.MenuRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class ForgingTableBlock extends BaseEntityBlock {
    public ForgingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu opens only where level.m_5776_() is false and the entity at pos is a
        // ForgingTableBlockEntity, and the ServerPlayer cast rests on that branch. Either way the
        // click counts as handled: SUCCESS when m_5776_() holds, CONSUME otherwise.
        if (!level.m_5776_() && level.m_7702_(pos) instanceof ForgingTableBlockEntity blockEntity) {
            MenuRegistry.openExtendedMenu((ServerPlayer) player, blockEntity);
        }
        return level.m_5776_() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Contents drop only when the block itself changes, not on a state change of the same
        // block; replacing the table yields one item entity per filled slot.
        if (state.m_60734_() != newState.m_60734_() && level.m_7702_(pos) instanceof ForgingTableBlockEntity blockEntity) {
            blockEntity.drops();
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ForgingTableBlockEntity(pos, state);
    }
}
