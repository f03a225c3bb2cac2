// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.entries.LootItem: an entry yielding one stack of an item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootParams;

public class LootItem extends LootPoolSingletonContainer {
    private final Item item;

    LootItem(Item item) {
        this.item = item;
    }

    @Override
    public void createItemStack(Consumer<ItemStack> out, LootParams params, RandomSource random) {
        out.accept(new ItemStack(item));
    }

    /** lootTableItem. */
    public static LootPoolSingletonContainer.Builder<?> m_79579_(ItemLike item) {
        // Resolves the item at once, where Minecraft resolves it when the entry is built.
        Item resolved = item.m_5456_();
        return simpleBuilder(() -> new LootItem(resolved));
    }
}
