// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.RenderShape: only what the mod calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    /**
     * Lacks Minecraft's ENTITYBLOCK_ANIMATED.
     */
    INVISIBLE, MODEL;
}
