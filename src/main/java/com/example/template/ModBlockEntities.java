/*
 * Registers the forging table's block entity type under the "puyu" namespace through a deferred
 * register, which adds nothing to the game until register() is called.
 */
package com.example.template;

import com.example.template.block.entity.ForgingTableBlockEntity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create("puyu", Registries.f_256922_);
    /**
     * The block is fetched inside the supplier, so the block register must already have run when
     * this supplier is evaluated.
     */
    public static final RegistrySupplier<BlockEntityType<ForgingTableBlockEntity>> FORGING_TABLE_ENTITY = BLOCK_ENTITIES.register("forging_table", () -> BlockEntityType.Builder.m_155273_(ForgingTableBlockEntity::new, ModBlocks.FORGING_TABLE.get()).m_58966_(null));

    public static void register() {
        BLOCK_ENTITIES.register();
    }
}
