// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.ThrownEnderpearl: falls as thrown items do and, where it lands, brings its owner there (a player takes 5 fall damage).
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownEnderpearl extends Projectile {
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
        super(type, level);
    }

    public ThrownEnderpearl(Level level, LivingEntity owner) {
        this(EntityType.ENDER_PEARL, level);
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1F, owner.m_20189_());
        setOwner(owner);
    }

    @Override
    public void m_8119_() {
        Entity owner = m_19749_();
        if (owner instanceof ServerPlayer && !owner.isAlive()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (!hitAndMove()) return;
        Vec3 motion = m_20184_();
        // Drag stays 0.99 even in water, where vanilla's thrown items slow by 0.8 instead.
        motion = motion.m_82490_(0.99);
        if (!isNoGravity()) motion = motion.m_82520_(0.0, -0.03, 0.0);
        m_20256_(motion);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        result.getEntity().m_6469_(m_269291_().thrown(this, m_19749_()), 0.0F);
    }

    @Override
    public void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!m_9236_().m_5776_() && !isRemoved()) {
            Entity owner = m_19749_();
            if (owner instanceof ServerPlayer player) {
                // Vanilla also needs an open connection and an awake player, may spawn an
                // endermite, and dismounts the player first; none of that happens here.
                if (player.m_9236_() == m_9236_()) {
                    player.m_6021_(m_20185_(), m_20186_(), m_20189_());
                    player.resetFallDistance();
                    player.m_6469_(m_269291_().fall(), 5.0F);
                }
            } else if (owner != null) {
                owner.m_6021_(m_20185_(), m_20186_(), m_20189_());
                owner.resetFallDistance();
            }
            m_146870_();
        }
    }
}
