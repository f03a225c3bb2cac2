// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Targeting: only what the mod calls.
package net.minecraft.world.entity;


public interface Targeting {
    default LivingEntity m_5448_() { return null; }
}
