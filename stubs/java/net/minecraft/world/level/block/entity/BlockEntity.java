// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntity: only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    public Level f_58857_;
    public BlockPos f_58858_;
    public void m_142466_(CompoundTag p0) {}
    protected void m_183515_(CompoundTag p0) {}
    public BlockPos m_58899_() { return null; }
    public BlockState m_58900_() { return null; }
    public void m_6596_() {}
}
