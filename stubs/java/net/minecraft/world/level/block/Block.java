// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Block: a block with its one state, its item and its drops.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultBlockState = new BlockState(this);
    }

    /** popResource: drops the stack as an item entity around the middle of the block (server side only). */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.m_5776_() || stack.m_41619_()) return;
        RandomSource random = level.m_213780_();
        double half = 0.125; // half of an item entity's height (0.25)
        double x = pos.m_123341_() + 0.5 + (random.m_188500_() * 0.5 - 0.25);
        double y = pos.m_123342_() + 0.5 + (random.m_188500_() * 0.5 - 0.25) - half;
        double z = pos.m_123343_() + 0.5 + (random.m_188500_() * 0.5 - 0.25);
        level.m_7967_(new ItemEntity(level, x, y, z, stack));
    }

    public BlockState m_49966_() {
        return defaultBlockState;
    }

    /** "block.<namespace>.<path>" of the block's registry id. */
    public String m_7705_() {
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(this);
        return "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** asItem: the item registered under the block's id, or air. */
    @Override
    public Item m_5456_() {
        Item air = Items.f_41852_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(BuiltInRegistries.BLOCK.m_7981_(this));
        return item != null ? item : air;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.m_7981_(this) + "}";
    }
}
