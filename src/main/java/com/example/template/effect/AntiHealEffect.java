/*
 * Harmful mob effect with colour 0x330033 and no behaviour of its own.
 */
package com.example.template.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class AntiHealEffect extends MobEffect {
    public AntiHealEffect() {
        super(MobEffectCategory.HARMFUL, 0x330033);
    }
}
