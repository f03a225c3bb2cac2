// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource: only what the mod calls.
package net.minecraft.util;


public interface RandomSource {
    default boolean m_188499_() { return false; }
    default double m_188500_() { return 0.0D; }
    default float m_188501_() { return 0.0F; }
    default int m_188503_(int p0) { return 0; }
    default long m_188505_() { return 0; }
}
