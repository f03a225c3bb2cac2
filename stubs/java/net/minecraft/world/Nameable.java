// Stand-in for Minecraft 1.20.1's net.minecraft.world.Nameable: only what the mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    default Component m_5446_() { return null; }
    default Component m_7755_() { return null; }
    default Component m_7770_() { return null; }
}
