// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.SpawnerBlockEntity: a block entity holding a BaseSpawner, saved with it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    private final BaseSpawner spawner = new BaseSpawner();

    public SpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.MOB_SPAWNER, pos, state);
    }

    /** getSpawner. */
    public BaseSpawner m_59801_() {
        return spawner;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        spawner.load(f_58857_, f_58858_, tag);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        spawner.save(tag);
    }
}
