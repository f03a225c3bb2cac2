// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.Enchantment: only what the mod calls.
package net.minecraft.world.item.enchantment;


public class Enchantment {
    public int m_6586_() { return 0; }
}
