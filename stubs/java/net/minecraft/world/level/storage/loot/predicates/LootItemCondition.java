// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: a test a loot pool must pass to roll.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.LootParams;

public interface LootItemCondition {
    boolean test(LootParams params, RandomSource random);

    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
