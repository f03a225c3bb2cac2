// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.SimpleParticleType: only what the mod calls.
package net.minecraft.core.particles;


public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
}
