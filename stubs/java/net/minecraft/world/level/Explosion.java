// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Explosion: hurts and pushes the entities around it with vanilla's falloff (every entity counts as fully exposed); it breaks no block.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final DamageSource damageSource;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.damageSource = level.damageSources().m_269036_(source, getIndirectSourceEntity());
    }

    public void explode() {
        float diameter = radius * 2.0F;
        if (diameter <= 0.0F) return;
        AABB box = new AABB(Mth.floor(x - diameter - 1.0), Mth.floor(y - diameter - 1.0), Mth.floor(z - diameter - 1.0),
                Mth.floor(x + diameter + 1.0), Mth.floor(y + diameter + 1.0), Mth.floor(z + diameter + 1.0));
        List<Entity> entities = level.m_45933_(source, box);
        Vec3 center = new Vec3(x, y, z);
        // Vanilla skips entities whose ignoreExplosion() is true; this stub takes all of them.
        for (Entity entity : entities) {
            double distance = Math.sqrt(entity.distanceToSqr(center)) / diameter;
            if (distance > 1.0) continue;
            double dx = entity.m_20185_() - x;
            // Vanilla uses feet height, not eyes, for primed TNT.
            double dy = entity.m_20188_() - y;
            double dz = entity.m_20189_() - z;
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length == 0.0) continue;
            dx /= length;
            dy /= length;
            dz /= length;
            double exposure = 1.0;
            double impact = (1.0 - distance) * exposure;
            entity.m_6469_(damageSource, (float) ((int) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0)));
            Vec3 push = new Vec3(dx * impact, dy * impact, dz * impact);
            // Vanilla scales this push down for living entities by blast protection; here it is
            // never reduced.
            entity.m_20256_(entity.m_20184_().m_82549_(push));
        }
    }

    /** The living entity behind the explosion: the source itself, or the owner of a projectile. */
    public LivingEntity getIndirectSourceEntity() {
        if (source instanceof LivingEntity living) return living;
        if (source instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity owner) return owner;
        return null;
    }
}
