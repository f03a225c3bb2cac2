// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources: only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269036_(Entity p0, Entity p1) { return null; }
    public DamageSource m_269075_(Player p0) { return null; }
    public DamageSource m_269374_(Entity p0) { return null; }
    public DamageSource m_269387_() { return null; }
    public DamageSource m_269425_() { return null; }
    public DamageSource m_269548_() { return null; }
}
