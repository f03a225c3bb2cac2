// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BaseSpawner: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;

public class BaseSpawner {
    public void m_253197_(EntityType<?> p0, Level p1, RandomSource p2, BlockPos p3) {}
}
