// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType: only what the mod calls.
package net.minecraft.world.level.block;


public class SoundType {
    public static final SoundType f_56743_ = null;
}
