// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.LargeFireball: flies on, accelerated by its power, and explodes where it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends Projectile {
    private static final int MAX_LIFE = 200;
    private static final float INERTIA = 0.95F;
    private int explosionPower = 1;
    public double xPower;
    public double yPower;
    public double zPower;
    private int life;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    public LargeFireball(Level level, LivingEntity owner, double xPower, double yPower, double zPower, int explosionPower) {
        this(EntityType.FIREBALL, level);
        setOwner(owner);
        m_7678_(owner.m_20185_(), owner.m_20188_(), owner.m_20189_(), owner.m_146908_(), owner.m_146909_());
        double length = Math.sqrt(xPower * xPower + yPower * yPower + zPower * zPower);
        if (length != 0.0) {
            this.xPower = xPower / length * 0.1;
            this.yPower = yPower / length * 0.1;
            this.zPower = zPower / length * 0.1;
        }
        this.explosionPower = explosionPower;
    }

    @Override
    public void m_8119_() {
        Entity owner = m_19749_();
        if (!m_9236_().m_5776_() && (owner != null && owner.isRemoved() || life++ >= MAX_LIFE)) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (!hitAndMove()) return;
        Vec3 motion = m_20184_();
        // This stub always uses an inertia of 0.95; Minecraft's fireball uses 0.8 in water.
        m_20256_(motion.m_82520_(xPower, yPower, zPower).m_82490_(INERTIA));
    }

    /** onHit: explodes with its power (breaking no block), then is gone. */
    @Override
    public void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!m_9236_().m_5776_()) {
            // Minecraft's fireball breaks blocks and sets fire when mob griefing is on; this stub
            // never does.
            m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), (float) explosionPower, Level.ExplosionInteraction.NONE);
            m_146870_();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!m_9236_().m_5776_()) result.getEntity().m_6469_(m_269291_().fireball(this, m_19749_()), 6.0F);
    }
}
