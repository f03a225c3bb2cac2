// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.memory.MemoryModuleType: only what the mod calls.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.util.Unit;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import java.util.UUID;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> f_148194_ = null;
    public static final MemoryModuleType<Unit> f_217770_ = null;
    public static final MemoryModuleType<Unit> f_217786_ = null;
    public static final MemoryModuleType<UUID> f_26334_ = null;
    public static final MemoryModuleType<LivingEntity> f_26372_ = null;
    public static final MemoryModuleType<DamageSource> f_26381_ = null;
    public static final MemoryModuleType<LivingEntity> f_26382_ = null;
}
