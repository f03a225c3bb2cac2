// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockBehaviour: a block's properties and the behaviour a block may override.
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    /** The fluid state of a block that holds no fluid. */
    private static final FluidState NO_FLUID = new FluidState() {
        @Override
        public boolean m_76170_() { return false; }

        @Override
        public boolean m_76178_() { return true; }
    };

    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public float defaultDestroyTime() { return properties.destroyTime; }

    /** getRenderShape (SRG name, overridden by the mod's blocks): how the block is drawn. */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** use (SRG name, overridden by the mod's blocks): a player right-clicks the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onRemove (SRG name, overridden by the mod's blocks): the block at pos is being replaced by newState. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    /**
     * What breaking the block drops. With no block loot tables here: one of the block's item, or nothing when the
     * block has no item (air, fluids). The parameters are checked against the BLOCK set as Minecraft does.
     */
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        builder.m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81461_, state)
                .m_287235_(LootContextParamSets.BLOCK);
        Item item = state.m_60734_().m_5456_();
        if (state.m_60795_() || item == null || item == Items.f_41852_) return List.of();
        return List.of(new ItemStack(item));
    }

    protected FluidState getFluidState(BlockState state) {
        return NO_FLUID;
    }

    public abstract static class BlockStateBase {
        private final Block owner;

        protected BlockStateBase(Block owner) {
            this.owner = owner;
        }

        public Block m_60734_() { return owner; }

        public boolean m_60713_(Block block) { return owner == block; }

        public boolean m_204336_(TagKey<Block> tag) { return tag.contains(owner); }

        public boolean m_60795_() { return owner.properties.isAir; }

        public boolean requiresCorrectToolForDrops() { return owner.properties.requiresCorrectToolForDrops; }

        public FluidState m_60819_() { return owner.getFluidState(asState()); }

        /** Neither air nor a fluid. */
        public boolean m_280296_() { return !m_60795_() && m_60819_().m_76178_(); }

        public List<ItemStack> m_287290_(LootParams.Builder builder) { return owner.getDrops(asState(), builder); }

        public float getDestroySpeed(Level level, BlockPos pos) { return owner.defaultDestroyTime(); }

        public InteractionResult use(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.m_6227_(asState(), level, hit.getBlockPos(), player, hand, hit);
        }

        protected abstract BlockState asState();

        @Override
        public String toString() { return "Block{" + net.minecraft.core.registries.BuiltInRegistries.BLOCK.m_7981_(owner) + "}"; }
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean canOcclude = true;
        boolean isAir;
        boolean requiresCorrectToolForDrops;

        protected Properties() {
        }

        public static BlockBehaviour.Properties m_284310_() {
            return new Properties();
        }

        /**
         * This stub drops the colour, while Minecraft keeps it on the properties.
         */
        public BlockBehaviour.Properties m_284180_(MapColor color) {
            return this;
        }

        /** strength(destroyTime, explosionResistance). */
        public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /**
         * This stub drops the sound type, while Minecraft keeps it for the block's sounds.
         */
        public BlockBehaviour.Properties m_60918_(SoundType soundType) {
            return this;
        }

        public BlockBehaviour.Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties air() {
            this.isAir = true;
            return this;
        }

        public BlockBehaviour.Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }
    }
}
