// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.Projectile: only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

public abstract class Projectile extends Entity {
    public Entity m_19749_() { return null; }
    public void m_37251_(Entity p0, float p1, float p2, float p3, float p4, float p5) {}
}
