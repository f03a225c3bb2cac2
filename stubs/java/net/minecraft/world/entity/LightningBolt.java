// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LightningBolt: strikes the living entities within 3 blocks for 5 on its first tick, then fades.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private static final int START_LIFE = 2;
    private int life = START_LIFE;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Minecraft strikes on each tick while life is not negative, sets struck entities on fire,
        // and can flash again; here there is only one strike, with no fire.
        if (life == START_LIFE && !m_9236_().m_5776_()) {
            double x = m_20185_(), y = m_20186_(), z = m_20189_();
            AABB area = new AABB(x - 3.0, y - 3.0, z - 3.0, x + 3.0, y + 6.0 + 3.0, z + 3.0);
            for (LivingEntity entity : m_9236_().m_6443_(LivingEntity.class, area, LivingEntity::isAlive)) {
                entity.m_6469_(m_269291_().m_269548_(), 5.0F);
            }
        }
        if (--life < 0) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }
}
