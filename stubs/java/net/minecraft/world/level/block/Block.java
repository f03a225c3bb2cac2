// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    public static void m_49840_(Level p0, BlockPos p1, ItemStack p2) {}
    public BlockState m_49966_() { return null; }
    public String m_7705_() { return null; }
}
