// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Phantom: an undead flying mob that bites for 6.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Phantom extends Mob implements Enemy {
    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Fixed at 6 here; Minecraft's phantom uses 6 plus its size.
        return Monster.createMonsterAttributes().add(Attributes.f_22281_, 6.0);
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }
}
