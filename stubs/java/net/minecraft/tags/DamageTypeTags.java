// Stand-in for Minecraft 1.20.1's net.minecraft.tags.DamageTypeTags: the damage type tag the mod checks, holding its vanilla members' keys.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    private static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));

    /** #minecraft:is_projectile: its members are the ResourceKeys of the damage types (minecraft:damage_type / id). */
    public static final TagKey<DamageType> f_268524_ = create("is_projectile",
            "arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown");

    private static TagKey<DamageType> create(String name, String... types) {
        TagKey<DamageType> tag = TagKey.create(DAMAGE_TYPE, new ResourceLocation(name));
        for (String type : types) tag.add(ResourceKey.m_135785_(DAMAGE_TYPE, new ResourceLocation(type)));
        return tag;
    }
}
