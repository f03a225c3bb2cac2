// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources: the damage sources a level hands out.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * Takes no registry access, unlike vanilla's constructor, and reads types from the static
 * DamageTypes map. Every call builds a new DamageSource, whereas vanilla hands out cached
 * instances for argument-less sources such as inFire and fall.
 */
public class DamageSources {
    public DamageSources() {
    }

    private static Holder<DamageType> holder(ResourceKey<DamageType> key) {
        return new Holder.Reference<>(key, DamageTypes.get(key));
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(holder(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
        return new DamageSource(holder(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        return new DamageSource(holder(key), directEntity, causingEntity);
    }

    /** inFire */
    public DamageSource m_269387_() { return source(DamageTypes.f_268631_); }

    /** lightningBolt */
    public DamageSource m_269548_() { return source(DamageTypes.LIGHTNING_BOLT); }

    public DamageSource onFire() { return source(DamageTypes.f_268468_); }

    public DamageSource fall() { return source(DamageTypes.FALL); }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }

    /** magic */
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC); }

    public DamageSource wither() { return source(DamageTypes.WITHER); }

    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }

    /** playerAttack */
    public DamageSource m_269075_(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }

    public DamageSource arrow(AbstractArrow arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }

    public DamageSource trident(Entity trident, Entity owner) { return source(DamageTypes.TRIDENT, trident, owner); }

    public DamageSource fireball(Entity fireball, Entity owner) {
        return owner == null ? source(DamageTypes.UNATTRIBUTED_FIREBALL, fireball) : source(DamageTypes.FIREBALL, fireball, owner);
    }

    public DamageSource thrown(Entity projectile, Entity owner) { return source(DamageTypes.THROWN, projectile, owner); }

    /** thorns */
    public DamageSource m_269374_(Entity entity) { return source(DamageTypes.THORNS, entity); }

    /** explosion(direct, causing): a player's (or any causer's) explosion when both are known. */
    public DamageSource m_269036_(Entity directEntity, Entity causingEntity) {
        return source(causingEntity != null && directEntity != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, directEntity, causingEntity);
    }
}
