// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootPool: a number of rolls over its entries, if its conditions pass.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final NumberProvider rolls;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, NumberProvider rolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.rolls = rolls;
    }

    /** When every condition passes, rolls that many times, each roll yielding one entry picked at random (equal weights). */
    public void addRandomItems(Consumer<ItemStack> out, LootParams params, RandomSource random) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(params, random)) return;
        }
        // Unlike Minecraft, no bonus rolls scaled by luck are added to this count.
        int count = rolls.getInt(params, random);
        for (int i = 0; i < count && !entries.isEmpty(); i++) {
            // Entries are picked without their own conditions or quality, and the pool applies no
            // loot functions, unlike Minecraft.
            entries.get(random.m_188503_(entries.size())).createItemStack(out, params, random);
        }
    }

    /** lootPool. */
    public static LootPool.Builder m_79043_() {
        return new Builder();
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);

        /** setRolls. */
        public LootPool.Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        /** add. */
        public LootPool.Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        /** when. */
        public LootPool.Builder m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(List.copyOf(entries), List.copyOf(conditions), rolls);
        }
    }
}
