// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.EnderMan: a neutral monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster implements NeutralMob {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.f_22276_, 40.0).add(Attributes.f_22279_, 0.3F)
                .add(Attributes.f_22281_, 7.0).add(Attributes.f_22277_, 64.0);
    }
}
