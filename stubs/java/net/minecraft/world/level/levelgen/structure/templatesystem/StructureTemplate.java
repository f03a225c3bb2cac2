// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

public class StructureTemplate {
    public Vec3i m_163801_() { return null; }
    public boolean m_230328_(ServerLevelAccessor p0, BlockPos p1, BlockPos p2, StructurePlaceSettings p3, RandomSource p4, int p5) { return false; }
}
