// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.LargeFireball: only what the mod calls.
package net.minecraft.world.entity.projectile;


public class LargeFireball extends Projectile {
}
