// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: only what the mod calls.
package net.minecraft.world.level.storage.loot.predicates;


public interface LootItemCondition {
    public interface Builder {
    }
}
