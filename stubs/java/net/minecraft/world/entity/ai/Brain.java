// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.Brain: only what the mod calls.
package net.minecraft.world.entity.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    public <U> void m_21882_(MemoryModuleType<U> p0, U p1, long p2) {}
    public <U> void m_21936_(MemoryModuleType<U> p0) {}
}
