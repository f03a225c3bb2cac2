// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.SpawnerBlockEntity: only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.level.BaseSpawner;

public class SpawnerBlockEntity extends BlockEntity {
    public BaseSpawner m_59801_() { return null; }
}
