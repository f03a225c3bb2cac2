// Stand-in for Minecraft 1.20.1's net.minecraft.tags.DamageTypeTags: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    public static final TagKey<DamageType> f_268524_ = null;
}
