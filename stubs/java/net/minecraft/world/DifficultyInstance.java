// Stand-in for Minecraft 1.20.1's net.minecraft.world.DifficultyInstance: only what the mod calls.
package net.minecraft.world;


public class DifficultyInstance {
}
