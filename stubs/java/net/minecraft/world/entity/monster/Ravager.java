// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Ravager.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Extends Monster directly; vanilla's Ravager is a Raider.
 */
public class Ravager extends Monster {
    public Ravager(EntityType<? extends Ravager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.f_22276_, 100.0).add(Attributes.f_22279_, 0.3)
                .add(Attributes.f_22278_, 0.75).add(Attributes.f_22281_, 12.0).add(Attributes.f_22282_, 1.5)
                .add(Attributes.f_22277_, 32.0);
    }
}
