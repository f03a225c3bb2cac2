// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LiquidBlock: a fluid's block (lava), whose state holds a source fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    /** The still (source) fluid this block stands for. */
    private static final FluidState SOURCE = new FluidState() {
        @Override
        public boolean m_76170_() { return true; }

        @Override
        public boolean m_76178_() { return false; }
    };

    public LiquidBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return SOURCE;
    }
}
