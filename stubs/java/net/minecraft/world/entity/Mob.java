// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Mob: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity implements Targeting {
    public void m_21409_(EquipmentSlot p0, float p1) {}
    public void m_21530_() {}
    public PathNavigation m_21573_() { return null; }
    public SpawnGroupData m_6518_(ServerLevelAccessor p0, DifficultyInstance p1, MobSpawnType p2, SpawnGroupData p3, CompoundTag p4) { return null; }
    public void m_6710_(LivingEntity p0) {}
}
