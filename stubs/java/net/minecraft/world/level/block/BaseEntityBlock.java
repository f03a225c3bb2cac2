// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.BaseEntityBlock: only what the mod calls.
package net.minecraft.world.level.block;


public abstract class BaseEntityBlock extends Block implements EntityBlock {
}
