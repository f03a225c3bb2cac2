// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageType: a kind of damage (its message id and the hunger it costs).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
