// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemCooldowns: only what the mod calls.
package net.minecraft.world.item;


public class ItemCooldowns {
    public boolean m_41519_(Item p0) { return false; }
    public void m_41524_(Item p0, int p1) {}
}
