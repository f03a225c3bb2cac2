// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Spider.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Spider extends Monster {
    public Spider(EntityType<? extends Spider> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.f_22276_, 16.0).add(Attributes.f_22279_, 0.3F);
    }

    @Override
    public MobType m_6336_() {
        return MobType.ARTHROPOD;
    }
}
