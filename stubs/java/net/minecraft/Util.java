// Stand-in for Minecraft 1.20.1's net.minecraft.Util: only what the mod calls.
package net.minecraft;


public class Util {
}
