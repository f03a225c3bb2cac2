// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityTypeTest: picks the entities of a type.
package net.minecraft.world.entity;

public interface EntityTypeTest<B, T extends B> {
    /** The entity as T when it passes the test, else null. */
    T tryCast(B entity);
}
