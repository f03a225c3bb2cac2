// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.BlockEntityType: only what the mod calls.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.types.Type;
import net.minecraft.world.level.block.Block;

public class BlockEntityType<T extends BlockEntity> {
    public interface BlockEntitySupplier<T extends BlockEntity> {
    }
    public static final class Builder<T extends BlockEntity> {
        public static <T extends BlockEntity> BlockEntityType.Builder<T> m_155273_(BlockEntityType.BlockEntitySupplier<? extends T> p0, Block... p1) { return null; }
        public BlockEntityType<T> m_58966_(Type<?> p0) { return null; }
    }
}
