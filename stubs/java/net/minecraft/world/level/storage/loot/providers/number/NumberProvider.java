// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.providers.number.NumberProvider: only what the mod calls.
package net.minecraft.world.level.storage.loot.providers.number;


public interface NumberProvider {
}
