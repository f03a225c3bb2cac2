// Stand-in for Minecraft 1.20.1's net.minecraft.world.WorldlyContainer: only what the mod calls.
package net.minecraft.world;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public interface WorldlyContainer extends Container {
    default int[] m_7071_(Direction p0) { return null; }
    default boolean m_7155_(int p0, ItemStack p1, Direction p2) { return false; }
    default boolean m_7157_(int p0, ItemStack p1, Direction p2) { return false; }
}
