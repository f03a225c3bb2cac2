// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Pillager: an illager that spawns with a crossbow.
package net.minecraft.world.entity.monster;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Extends Monster directly, whereas vanilla's Pillager is an AbstractIllager and so a Raider, with
 * raid and patrol behaviour.
 */
public class Pillager extends Monster {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.f_22279_, 0.35F).add(Attributes.f_22276_, 24.0)
                .add(Attributes.f_22281_, 5.0).add(Attributes.f_22277_, 32.0);
    }

    @Override
    public MobType m_6336_() {
        return MobType.ILLAGER;
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42717_));
    }
}
