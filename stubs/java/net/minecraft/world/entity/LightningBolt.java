// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LightningBolt: only what the mod calls.
package net.minecraft.world.entity;


public class LightningBolt extends Entity {
}
