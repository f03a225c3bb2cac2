// Stand-in for Mojang's blaze3d Window: a handle and a size; there is no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle = 1L;

    public long m_85439_() { return handle; }

    public int getGuiScaledWidth() { return 427; }

    public int getGuiScaledHeight() { return 240; }
}
