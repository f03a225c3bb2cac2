// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.MobType: only what the mod calls.
package net.minecraft.world.entity;


public class MobType {
    public static final MobType f_21641_ = null;
}
