// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.FluidState: only what the mod calls.
package net.minecraft.world.level.material;


public class FluidState {
    public boolean m_76170_() { return false; }
    public boolean m_76178_() { return false; }
}
