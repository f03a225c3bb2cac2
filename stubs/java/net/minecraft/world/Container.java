// Stand-in for Minecraft 1.20.1's net.minecraft.world.Container: only what the mod calls.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    default boolean m_6542_(Player p0) { return false; }
    default int m_6643_() { return 0; }
    default void m_6836_(int p0, ItemStack p1) {}
    default ItemStack m_7407_(int p0, int p1) { return null; }
    default boolean m_7983_() { return false; }
    default ItemStack m_8016_(int p0) { return null; }
    default ItemStack m_8020_(int p0) { return null; }
}
