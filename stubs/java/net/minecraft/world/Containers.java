// Stand-in for Minecraft 1.20.1's net.minecraft.world.Containers: spilling a container's stacks into the world.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** dropContents: every non-empty stack becomes an item entity within the block; the slots are left empty. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            dropItemStack(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container.m_8020_(i));
        }
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.m_41619_()) return;
        RandomSource random = level.m_213780_();
        double width = 0.25; // an item entity's width
        double span = 1.0 - width;
        double px = Math.floor(x) + random.m_188500_() * span + width / 2;
        double py = Math.floor(y) + random.m_188500_() * span;
        double pz = Math.floor(z) + random.m_188500_() * span + width / 2;
        level.m_7967_(new ItemEntity(level, px, py, pz, stack.m_41620_(stack.m_41613_())));
    }
}
