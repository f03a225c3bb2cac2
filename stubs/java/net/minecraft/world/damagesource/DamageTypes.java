// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageTypes: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public class DamageTypes {
    public static final ResourceKey<DamageType> f_268468_ = null;
    public static final ResourceKey<DamageType> f_268546_ = null;
    public static final ResourceKey<DamageType> f_268631_ = null;
}
