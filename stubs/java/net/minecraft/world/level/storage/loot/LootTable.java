// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootTable: pools rolled with a seeded random, into a consumer or a container.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<LootPool> pools;

    LootTable(List<LootPool> pools) {
        this.pools = pools;
    }

    /** getRandomItems: rolls every pool, with a random seeded from seed (or the level's random when seed is 0). */
    public void m_287276_(LootParams params, long seed, Consumer<ItemStack> out) {
        roll(params, randomFor(params, seed), out);
    }

    /** fill: rolls the table and puts each stack into a random empty slot of the container. */
    public void m_287188_(Container container, LootParams params, long seed) {
        RandomSource random = randomFor(params, seed);
        List<ItemStack> stacks = new ArrayList<>();
        roll(params, random, stacks::add);
        List<Integer> emptySlots = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            if (container.m_8020_(i).m_41619_()) emptySlots.add(i);
        }
        for (int i = emptySlots.size() - 1; i > 0; i--) {
            int j = random.m_188503_(i + 1);
            Integer swap = emptySlots.get(i);
            emptySlots.set(i, emptySlots.get(j));
            emptySlots.set(j, swap);
        }
        for (ItemStack stack : stacks) {
            if (emptySlots.isEmpty()) return; // the container is full: the rest is lost, as in Minecraft
            container.m_6836_(emptySlots.remove(emptySlots.size() - 1), stack);
        }
    }

    private void roll(LootParams params, RandomSource random, Consumer<ItemStack> out) {
        for (LootPool pool : pools) pool.addRandomItems(out, params, random);
    }

    private static RandomSource randomFor(LootParams params, long seed) {
        return seed == 0L ? params.getRandom() : RandomSource.create(seed);
    }

    public static LootTable.Builder lootTable() {
        return new Builder();
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public LootTable.Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() {
            return new LootTable(List.copyOf(pools));
        }
    }
}
