// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = null;
    public static final EntityType<Vindicator> f_20493_ = null;
    public static final EntityType<WitherSkeleton> f_20497_ = null;
    public static final EntityType<Zombie> f_20501_ = null;
    public static final EntityType<Phantom> f_20509_ = null;
    public static final EntityType<Pillager> f_20513_ = null;
    public static final EntityType<Skeleton> f_20524_ = null;
    public static final EntityType<Warden> f_217015_ = null;
    public T m_20615_(Level p0) { return null; }
    public String m_20675_() { return null; }
    public Component m_20676_() { return null; }
}
