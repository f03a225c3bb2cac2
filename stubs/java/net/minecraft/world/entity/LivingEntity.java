// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import java.util.Collection;

public abstract class LivingEntity extends Entity {
    public Player f_20888_;
    public int f_20889_;
    public boolean m_142582_(Entity p0) { return false; }
    public void m_147240_(double p0, double p1, double p2) {}
    public boolean m_21023_(MobEffect p0) { return false; }
    public AttributeInstance m_21051_(Attribute p0) { return null; }
    public ItemStack m_21120_(InteractionHand p0) { return null; }
    public MobEffectInstance m_21124_(MobEffect p0) { return null; }
    public double m_21133_(Attribute p0) { return 0.0D; }
    public void m_21153_(float p0) {}
    public LivingEntity m_21188_() { return null; }
    public boolean m_21195_(MobEffect p0) { return false; }
    public ItemStack m_21205_() { return null; }
    public ItemStack m_21206_() { return null; }
    public Collection<MobEffectInstance> m_21220_() { return null; }
    public float m_21223_() { return 0.0F; }
    public int m_21230_() { return 0; }
    public float m_21233_() { return 0.0F; }
    public boolean m_21254_() { return false; }
    public void m_5634_(float p0) {}
    public float m_6103_() { return 0.0F; }
    public Brain<?> m_6274_() { return null; }
    public MobType m_6336_() { return null; }
    public void m_6703_(LivingEntity p0) {}
    public ItemStack m_6844_(EquipmentSlot p0) { return null; }
    public boolean m_7292_(MobEffectInstance p0) { return false; }
    public void m_7911_(float p0) {}
    public void m_8061_(EquipmentSlot p0, ItemStack p1) {}
}
