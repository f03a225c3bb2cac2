// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.parameters.LootContextParam: only what the mod calls.
package net.minecraft.world.level.storage.loot.parameters;


public class LootContextParam<T> {
}
