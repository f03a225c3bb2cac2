// Stand-in for Minecraft 1.20.1's net.minecraft.util.Unit: only what the mod calls.
package net.minecraft.util;


public enum Unit {
    INSTANCE;
}
