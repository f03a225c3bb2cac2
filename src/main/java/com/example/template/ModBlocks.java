/*
 * Declares the forging table block in a deferred register under the "puyu" namespace; nothing is
 * added to the game until register() runs.
 */
package com.example.template;

import com.example.template.block.ForgingTableBlock;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create("puyu", Registries.f_256747_);
    
    /**
     * The supplier defers construction of the block, so the registers that call
     * FORGING_TABLE.get(), the block entity type and the block item, depend on this register
     * having run first.
     */
    public static final RegistrySupplier<Block> FORGING_TABLE = BLOCKS.register("forging_table", 
        () -> new ForgingTableBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283906_)
            .m_60913_(5.0f, 6.0f)
            .m_60918_(SoundType.f_56743_)
            .m_60955_()));

    public static void register() {
        BLOCKS.register();
    }
}
