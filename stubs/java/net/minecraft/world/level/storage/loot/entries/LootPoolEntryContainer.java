// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: only what the mod calls.
package net.minecraft.world.level.storage.loot.entries;


public abstract class LootPoolEntryContainer {
    public static abstract class Builder<T extends Builder<T>> {
    }
}
