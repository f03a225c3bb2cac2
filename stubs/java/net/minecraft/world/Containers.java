// Stand-in for Minecraft 1.20.1's net.minecraft.world.Containers: only what the mod calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_19002_(Level p0, BlockPos p1, Container p2) {}
}
