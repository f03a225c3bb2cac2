// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.BaseSpawner: the entity a spawner makes, kept as its "SpawnData" NBT.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.Nullable;

public class BaseSpawner {
    /** The next spawn, as Minecraft saves it: {entity: {id: "<entity type id>"}}. */
    private CompoundTag nextSpawnData = new CompoundTag();

    /** setEntityId: the spawner now makes entities of this type. */
    public void m_253197_(EntityType<?> type, @Nullable Level level, RandomSource random, BlockPos pos) {
        // Other SpawnData fields are lost here; Minecraft only rewrites the entity id.
        CompoundTag entity = new CompoundTag();
        entity.m_128359_("id", BuiltInRegistries.ENTITY_TYPE.m_7981_(type).toString());
        CompoundTag spawnData = new CompoundTag();
        spawnData.m_128365_("entity", entity);
        this.nextSpawnData = spawnData;
    }

    public void load(@Nullable Level level, BlockPos pos, CompoundTag tag) {
        if (tag.m_128425_("SpawnData", 10)) this.nextSpawnData = tag.m_128469_("SpawnData").m_6426_();
    }

    public CompoundTag save(CompoundTag tag) {
        tag.m_128365_("SpawnData", nextSpawnData.m_6426_());
        return tag;
    }
}
