// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.boss.wither.WitherBoss: an undead boss that cannot change dimension.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Unlike vanilla, this stub implements neither PowerableMob nor RangedAttackMob.
 */
public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.f_22276_, 300.0).add(Attributes.f_22279_, 0.6F)
                .add(Attributes.f_22280_, 0.6F).add(Attributes.f_22277_, 40.0).add(Attributes.f_22284_, 4.0);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }
}
