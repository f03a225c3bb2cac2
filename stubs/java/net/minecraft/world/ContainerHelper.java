// Stand-in for Minecraft 1.20.1's net.minecraft.world.ContainerHelper: only what the mod calls.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import java.util.List;

public class ContainerHelper {
    public static ItemStack m_18966_(List<ItemStack> p0, int p1) { return null; }
    public static ItemStack m_18969_(List<ItemStack> p0, int p1, int p2) { return null; }
    public static CompoundTag m_18973_(CompoundTag p0, NonNullList<ItemStack> p1) { return null; }
    public static void m_18980_(CompoundTag p0, NonNullList<ItemStack> p1) {}
}
