// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.Biome: only its key matters here.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biome {
    /**
     * Minecraft's Biome has no such field; its plains biome comes from the biome registry.
     */
    public static final Holder<Biome> PLAINS = new Holder.Reference<>(
            ResourceKey.m_135785_(ResourceKey.createRegistryKey(new ResourceLocation("worldgen/biome")), new ResourceLocation("plains")), new Biome());
}
