// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.AbstractArrow: flies under gravity, hurts what it hits by speed times base damage, sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    protected boolean inGround;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1F, shooter.m_20189_());
        setOwner(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) {
            if (!m_9236_().m_5776_() && ++life >= 1200) m_146870_();
            return;
        }
        if (!hitAndMove()) return;
        Vec3 motion = m_20184_();
        // The drag is always 0.99 here; Minecraft's arrow slows by 0.6 in water.
        motion = motion.m_82490_(0.99);
        if (!isNoGravity()) motion = motion.m_82520_(0.0, -0.05, 0.0);
        m_20256_(motion);
        faceMotion(motion);
    }

    protected DamageSource arrowDamageSource(Entity owner) {
        return m_269291_().arrow(this, owner == null ? this : owner);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        Entity target = result.getEntity();
        float speed = (float) m_20184_().length();
        // Minecraft adds a random bonus for critical arrows and keeps piercing arrows alive after
        // a hit; this stub does neither.
        int damage = Mth.ceil(Mth.clamp(speed * baseDamage, 0.0, Integer.MAX_VALUE));
        Entity owner = m_19749_();
        if (target.m_6469_(arrowDamageSource(owner), (float) damage)) {
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
            setYRot(m_146908_() + 180.0F);
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        setPos(result.getLocation());
        m_20256_(Vec3.ZERO);
        inGround = true;
    }

    @Override
    protected boolean stoppedByHit() {
        return inGround;
    }
}
