// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootPool: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    public static LootPool.Builder m_79043_() { return null; }
    public static class Builder {
        public LootPool.Builder m_165133_(NumberProvider p0) { return null; }
        public LootPool.Builder m_79076_(LootPoolEntryContainer.Builder<?> p0) { return null; }
        public LootPool.Builder m_79080_(LootItemCondition.Builder p0) { return null; }
    }
}
