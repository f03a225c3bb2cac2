/*
 * Declares the mod's items under the "puyu" namespace: a talisman with its own item class, eight
 * stones and a block item for the forging table. Each entry is a lazy supplier, so no item is
 * constructed until register() runs, and other code reads the items through get() on the returned
 * suppliers.
 */
package com.example.template;

import com.example.template.item.DungeonStoneItem;
import com.example.template.item.ExperienceTalismanItem;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create("puyu", Registries.f_256913_);

    /**
     * Only the talisman is RARE; every stone below is EPIC.
     */
    public static final RegistrySupplier<Item> EXPERIENCE_TALISMAN = ITEMS.register("experience_talisman",
            () -> new ExperienceTalismanItem(new Item.Properties().arch$tab(net.minecraft.world.item.CreativeModeTabs.f_256968_).m_41497_(Rarity.RARE)));
    
    /**
     * This stone and the other stones built as plain Item have no behaviour of their own here,
     * only a creative tab and EPIC rarity.
     */
    public static final RegistrySupplier<Item> WEAPON_UPGRADE_STONE = ITEMS.register("weapon_upgrade_stone",
            () -> new Item(new Item.Properties().arch$tab(net.minecraft.world.item.CreativeModeTabs.f_256968_).m_41497_(Rarity.EPIC)));
    
    public static final RegistrySupplier<Item> LUCKY_STONE = ITEMS.register("lucky_stone",
            () -> new Item(new Item.Properties().arch$tab(net.minecraft.world.item.CreativeModeTabs.f_256968_).m_41497_(Rarity.EPIC)));
    
    public static final RegistrySupplier<Item> REFINING_STONE = ITEMS.register("refining_stone",
            () -> new Item(new Item.Properties().arch$tab(net.minecraft.world.item.CreativeModeTabs.f_256968_).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> LOCK_STONE = ITEMS.register("lock_stone",
            () -> new Item(new Item.Properties().arch$tab(net.minecraft.world.item.CreativeModeTabs.f_256968_).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> SMASHING_STONE = ITEMS.register("smashing_stone",
            () -> new Item(new Item.Properties().arch$tab(net.minecraft.world.item.CreativeModeTabs.f_256968_).m_41497_(Rarity.EPIC)));

    public static final RegistrySupplier<Item> BREAKTHROUGH_STONE = ITEMS.register("breakthrough_stone",
            () -> new Item(new Item.Properties().arch$tab(net.minecraft.world.item.CreativeModeTabs.f_256968_).m_41497_(Rarity.EPIC)));

    /**
     * Unlike the other stones, this one uses its own item class and adds one more property call,
     * with the argument 1.
     */
    public static final RegistrySupplier<Item> DUNGEON_STONE = ITEMS.register("dungeon_stone",
            () -> new DungeonStoneItem(new Item.Properties().arch$tab(net.minecraft.world.item.CreativeModeTabs.f_256968_).m_41497_(Rarity.EPIC).m_41487_(1)));

    public static final RegistrySupplier<Item> GOLDEN_STONE = ITEMS.register("golden_stone",
            () -> new Item(new Item.Properties().arch$tab(net.minecraft.world.item.CreativeModeTabs.f_256968_).m_41497_(Rarity.EPIC)));

    /**
     * Goes in a different creative tab from the rest, and reads the block through
     * ModBlocks.FORGING_TABLE.get(), so the block register must have run before this supplier is
     * evaluated.
     */
    public static final RegistrySupplier<Item> FORGING_TABLE = ITEMS.register("forging_table",
            () -> new BlockItem(ModBlocks.FORGING_TABLE.get(), new Item.Properties().arch$tab(net.minecraft.world.item.CreativeModeTabs.f_256791_)));
    
    /**
     * Hands every entry above to the platform registry; the suppliers can only be used after this
     * has been called during initialisation.
     */
    public static void register() {
        ITEMS.register();
    }
}
