// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType: the sound types named here (no sound is played here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56743_ = new SoundType();

    private SoundType() {
    }
}
