// Stand-in for Minecraft 1.20.1's net.minecraft.world.InteractionResult: only what the mod calls.
package net.minecraft.world;


public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }
}
