// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityTypeTest: only what the mod calls.
package net.minecraft.world.entity;


public interface EntityTypeTest<B, T extends B> {
}
