// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth: only what the mod calls.
package net.minecraft.util;


public class Mth {
    public static int m_14167_(float p0) { return 0; }
}
