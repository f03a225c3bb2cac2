// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootDataManager: loot tables built on first request and passed once through LootEvent.MODIFY_LOOT_TABLE.
package net.minecraft.world.level.storage.loot;

import dev.architectury.event.events.common.LootEvent;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

import org.jetbrains.annotations.Nullable;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootDataManager() {
    }

    /** getLootTable: the table for the id; an id with no table gives the empty table. */
    public LootTable m_278676_(ResourceLocation id) {
        // Tables are built here on first request, and MODIFY_LOOT_TABLE fires then, unlike
        // Minecraft, which loads every table from data packs on reload.
        LootTable table = tables.get(id);
        if (table == null) {
            table = load(id);
            tables.put(id, table);
        }
        return table;
    }

    private LootTable load(ResourceLocation id) {
        LootTable.Builder builder = vanillaTable(id);
        if (builder == null) return LootTable.EMPTY;
        LootEvent.MODIFY_LOOT_TABLE.invoker().modifyLootTable(this, id, builder::withPool, true);
        return builder.build();
    }

    /** The stand-in's vanilla tables: the four chest tables the mod uses, and an empty table for each entity type. */
    @Nullable
    private static LootTable.Builder vanillaTable(ResourceLocation id) {
        // These pools are fixed lists with constant rolls and no weights or counts, unlike
        // Minecraft's tables from data packs.
        if (id.equals(BuiltInLootTables.f_78763_)) {
            return LootTable.lootTable()
                    .withPool(pool(3, Items.f_42416_, Items.f_42417_, Items.f_42584_, Items.f_42410_, Items.f_42415_))
                    .withPool(pool(1, Items.f_42383_, Items.f_42468_, Items.f_42469_, Items.f_42436_));
        }
        if (id.equals(BuiltInLootTables.f_78759_)) {
            return LootTable.lootTable()
                    .withPool(pool(1, Items.f_42436_, Items.f_42517_))
                    .withPool(pool(3, Items.f_42416_, Items.f_42417_, Items.f_42415_));
        }
        if (id.equals(BuiltInLootTables.f_78697_)) {
            return LootTable.lootTable()
                    .withPool(pool(1, Items.f_42388_, Items.f_42473_, Items.f_42472_, Items.f_42475_, Items.f_42792_))
                    .withPool(pool(3, Items.f_42417_, Items.f_42415_, Items.f_42754_, Items.f_42587_));
        }
        if (id.equals(BuiltInLootTables.f_78741_)) {
            return LootTable.lootTable()
                    .withPool(pool(3, Items.f_42415_, Items.f_42416_, Items.f_42417_, Items.f_42616_))
                    .withPool(pool(1, Items.f_42388_, Items.f_42390_, Items.f_42473_, Items.f_42474_, Items.f_42383_));
        }
        String path = id.m_135815_();
        if (path.startsWith("entities/")
                && BuiltInRegistries.ENTITY_TYPE.containsKey(new ResourceLocation(id.m_135827_(), path.substring("entities/".length())))) {
            return LootTable.lootTable();
        }
        return null;
    }

    private static LootPool.Builder pool(int rolls, ItemLike... items) {
        LootPool.Builder pool = LootPool.m_79043_().m_165133_(ConstantValue.m_165692_(rolls));
        for (ItemLike item : items) pool.m_79076_(LootItem.m_79579_(item));
        return pool;
    }
}
