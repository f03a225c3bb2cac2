// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity: only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    public void m_59626_(ResourceLocation p0, long p1) {}
}
