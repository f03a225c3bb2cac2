// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.navigation.PathNavigation: only what the mod calls.
package net.minecraft.world.entity.ai.navigation;


public class PathNavigation {
    public boolean m_26519_(double p0, double p1, double p2, double p3) { return false; }
    public void m_26573_() {}
}
