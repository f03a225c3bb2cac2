// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Vindicator: an axe-wielding illager (vanilla's iron axe is not among the stand-in's items, so its hand stays empty).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Vanilla extends AbstractIllager; this stub extends Monster directly.
 */
public class Vindicator extends Monster {
    public Vindicator(EntityType<? extends Vindicator> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.f_22279_, 0.35F).add(Attributes.f_22277_, 12.0)
                .add(Attributes.f_22276_, 24.0).add(Attributes.f_22281_, 5.0);
    }

    @Override
    public MobType m_6336_() {
        return MobType.ILLAGER;
    }
}
