// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition: only what the mod calls.
package net.minecraft.world.level.storage.loot.predicates;


public class LootItemRandomChanceCondition implements LootItemCondition {
    public static LootItemCondition.Builder m_81927_(float p0) { return null; }
}
