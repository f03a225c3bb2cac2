// Stand-in for Minecraft 1.20.1's net.minecraft.world.DifficultyInstance: the local difficulty handed to finalizeSpawn (nothing here reads it).
package net.minecraft.world;

public class DifficultyInstance {
}
