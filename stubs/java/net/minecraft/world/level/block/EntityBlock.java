// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.EntityBlock: only what the mod calls.
package net.minecraft.world.level.block;


public interface EntityBlock {
}
