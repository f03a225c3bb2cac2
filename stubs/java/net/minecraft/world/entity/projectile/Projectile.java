// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.Projectile: an owner, shooting from a rotation, and finding the block or entity its move runs into.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    /** getOwner: the shooter, found again by UUID in this level once its object is gone. */
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && !m_9236_().m_5776_()) {
            cachedOwner = null;
            for (Entity e : m_9236_().allEntities()) {
                if (ownerUUID.equals(e.m_20148_())) cachedOwner = e;
            }
            return cachedOwner;
        }
        return null;
    }

    /** shoot: along (x, y, z) at the velocity, spread by the inaccuracy; faces its flight. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).m_82541_()
                .m_82520_(random.m_216328_(0.0, 0.0172275 * inaccuracy), random.m_216328_(0.0, 0.0172275 * inaccuracy), random.m_216328_(0.0, 0.0172275 * inaccuracy))
                .m_82490_(velocity);
        m_20256_(motion);
        faceMotion(motion);
    }

    /** shootFromRotation(shooter, xRot, yRot, zOffset, velocity, inaccuracy), carrying the shooter's own motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        float x = -Mth.sin(yRot * Mth.DEG_TO_RAD) * Mth.cos(xRot * Mth.DEG_TO_RAD);
        float y = -Mth.sin((xRot + zOffset) * Mth.DEG_TO_RAD);
        float z = Mth.cos(yRot * Mth.DEG_TO_RAD) * Mth.cos(xRot * Mth.DEG_TO_RAD);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(shooterMotion.f_82479_, shooter.m_20096_() ? 0.0 : shooterMotion.f_82480_, shooterMotion.f_82481_));
    }

    protected void faceMotion(Vec3 motion) {
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        setYRot((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * (180.0 / Math.PI)));
        setXRot((float) (Math.atan2(motion.f_82480_, horizontal) * (180.0 / Math.PI)));
    }

    /** onHit: an entity or a block was hit. */
    public void m_6532_(HitResult result) {
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (type == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    /** Hits what this tick's move runs into, then moves by the motion; false when the hit removed or stopped it. */
    protected boolean hitAndMove() {
        HitResult hit = findHitOnMove();
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (isRemoved() || stoppedByHit()) return false;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        return true;
    }

    /** An arrow stuck in a block moves no more. */
    protected boolean stoppedByHit() {
        return false;
    }

    /** What this tick's move runs into: the nearest entity on the way, else the first block, else a miss. */
    protected HitResult findHitOnMove() {
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult blockHit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (blockHit.m_6662_() != HitResult.Type.MISS) to = blockHit.getLocation();
        EntityHitResult entityHit = findHitEntity(from, to);
        return entityHit != null ? entityHit : blockHit;
    }

    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        AABB box = m_20191_();
        Vec3 d = m_20184_();
        AABB swept = new AABB(Math.min(box.minX, box.minX + d.f_82479_), Math.min(box.minY, box.minY + d.f_82480_), Math.min(box.minZ, box.minZ + d.f_82481_),
                Math.max(box.maxX, box.maxX + d.f_82479_), Math.max(box.maxY, box.maxY + d.f_82480_), Math.max(box.maxZ, box.maxZ + d.f_82481_)).m_82400_(1.0);
        Entity best = null;
        double bestT = Double.MAX_VALUE;
        for (Entity e : m_9236_().m_45933_(this, swept)) {
            if (!canHitEntity(e)) continue;
            double t = clip(e.m_20191_().m_82400_(0.3), from, to);
            if (t >= 0.0 && t < bestT) {
                bestT = t;
                best = e;
            }
        }
        return best == null ? null : new EntityHitResult(best);
    }

    protected boolean canHitEntity(Entity entity) {
        if (!(entity instanceof LivingEntity) || !entity.isAlive() || entity.m_5833_()) return false;
        Entity owner = m_19749_();
        return owner == null || owner != entity;
    }

    /** Where along from→to (0..1) the segment enters the box; -1 when it misses it. */
    private static double clip(AABB box, Vec3 from, Vec3 to) {
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        double tMin = 0.0, tMax = 1.0;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-9) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) return -1.0;
                continue;
            }
            double t1 = (min[axis] - start[axis]) / delta[axis];
            double t2 = (max[axis] - start[axis]) / delta[axis];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return -1.0;
        }
        return tMin;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }
}
