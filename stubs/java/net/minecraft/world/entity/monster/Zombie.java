// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    /**
     * Unlike vanilla, no zombie reinforcement-chance attribute is added here.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.f_22277_, 35.0).add(Attributes.f_22279_, 0.23F)
                .add(Attributes.f_22281_, 3.0).add(Attributes.f_22284_, 2.0);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }
}
