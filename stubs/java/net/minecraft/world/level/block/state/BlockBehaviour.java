// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour: only what the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import java.util.List;

public abstract class BlockBehaviour {
    public static abstract class BlockStateBase {
        public boolean m_204336_(TagKey<Block> p0) { return false; }
        public boolean m_280296_() { return false; }
        public List<ItemStack> m_287290_(LootParams.Builder p0) { return null; }
        public boolean m_60713_(Block p0) { return false; }
        public Block m_60734_() { return null; }
        public boolean m_60795_() { return false; }
        public FluidState m_60819_() { return null; }
    }
    public static class Properties {
        public BlockBehaviour.Properties m_284180_(MapColor p0) { return null; }
        public static BlockBehaviour.Properties m_284310_() { return null; }
        public BlockBehaviour.Properties m_60913_(float p0, float p1) { return null; }
        public BlockBehaviour.Properties m_60918_(SoundType p0) { return null; }
        public BlockBehaviour.Properties m_60955_() { return null; }
    }
}
