// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.NeutralMob: a mob that turns hostile when provoked.
package net.minecraft.world.entity;

public interface NeutralMob {
}
