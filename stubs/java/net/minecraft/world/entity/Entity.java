// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import java.util.Set;
import java.util.UUID;

public abstract class Entity implements Nameable {
    public float f_19789_;
    public int f_19797_;
    public void m_146870_() {}
    public float m_146908_() { return 0.0F; }
    public float m_146909_() { return 0.0F; }
    public void m_146915_(boolean p0) {}
    public Set<String> m_19880_() { return null; }
    public boolean m_20049_(String p0) { return false; }
    public boolean m_20069_() { return false; }
    public boolean m_20096_() { return false; }
    public boolean m_20137_(String p0) { return false; }
    public boolean m_20145_() { return false; }
    public UUID m_20148_() { return null; }
    public Vec3 m_20154_() { return null; }
    public boolean m_20163_() { return false; }
    public Vec3 m_20182_() { return null; }
    public BlockPos m_20183_() { return null; }
    public Vec3 m_20184_() { return null; }
    public double m_20185_() { return 0.0D; }
    public double m_20186_() { return 0.0D; }
    public double m_20188_() { return 0.0D; }
    public double m_20189_() { return 0.0D; }
    public AABB m_20191_() { return null; }
    public MinecraftServer m_20194_() { return null; }
    public float m_20206_() { return 0.0F; }
    public void m_20219_(Vec3 p0) {}
    public void m_20242_(boolean p0) {}
    public void m_20254_(int p0) {}
    public void m_20256_(Vec3 p0) {}
    public float m_20270_(Entity p0) { return 0.0F; }
    public double m_20280_(Entity p0) { return 0.0D; }
    public Vec3 m_20299_(float p0) { return null; }
    public void m_20334_(double p0, double p1, double p2) {}
    public void m_20340_(boolean p0) {}
    public RandomSource m_217043_() { return null; }
    public DamageSources m_269291_() { return null; }
    public void m_274367_(float p0) {}
    public boolean m_5833_() { return false; }
    public void m_6021_(double p0, double p1, double p2) {}
    public void m_6034_(double p0, double p1, double p2) {}
    public boolean m_6047_() { return false; }
    public boolean m_6072_() { return false; }
    public EntityType<?> m_6095_() { return null; }
    public boolean m_6144_() { return false; }
    public Iterable<ItemStack> m_6168_() { return null; }
    public boolean m_6469_(DamageSource p0, float p1) { return false; }
    public void m_6593_(Component p0) {}
    public void m_7678_(double p0, double p1, double p2, float p3, float p4) {}
    public Level m_9236_() { return null; }
}
