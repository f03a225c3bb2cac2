// Stand-in for Minecraft 1.20.1's net.minecraft.client.KeyMapping: counts presses of its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    public int getKey() { return key; }

    public void click() { clickCount++; }

    /** matches: the key event (GLFW key code, scancode) is this mapping's key. */
    public boolean m_90832_(int keysym, int scancode) { return keysym == key; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
