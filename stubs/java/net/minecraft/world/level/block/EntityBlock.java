// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.EntityBlock: a block that makes a block entity where it is placed.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public interface EntityBlock {
    /** newBlockEntity, under its SRG name: what the mod's blocks override. */
    @Nullable
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
