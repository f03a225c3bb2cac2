// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.ChestBlockEntity: only what the mod calls.
package net.minecraft.world.level.block.entity;


public class ChestBlockEntity extends RandomizableContainerBlockEntity {
}
