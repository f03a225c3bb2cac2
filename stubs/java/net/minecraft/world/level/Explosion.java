// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Explosion: only what the mod calls.
package net.minecraft.world.level;


public class Explosion {
}
