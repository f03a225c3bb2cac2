// Stand-in for Minecraft 1.20.1's net.minecraft.world.Nameable.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/**
 * m_5446_ falls back to m_7755_; m_7770_ gives null unless overridden.
 */
public interface Nameable {
    Component m_7755_();

    default Component m_5446_() { return m_7755_(); }

    default Component m_7770_() { return null; }
}
