// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.WitherSkeleton: only what the mod calls.
package net.minecraft.world.entity.monster;


public class WitherSkeleton extends AbstractSkeleton {
}
