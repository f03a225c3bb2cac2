// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvent: a sound by id (no sound is played here).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
