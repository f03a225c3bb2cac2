/*
 * Registers the anti-heal mob effect under the "puyu" namespace through a deferred register that
 * is activated by register().
 */
package com.example.template;

import com.example.template.effect.AntiHealEffect;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create("puyu", Registries.f_256929_);
    
    /**
     * The constructor reference serves as the supplier, so the AntiHealEffect instance is only
     * created when registration runs.
     */
    public static final RegistrySupplier<MobEffect> ANTI_HEAL = EFFECTS.register("anti_heal", AntiHealEffect::new);
    
    public static void register() {
        EFFECTS.register();
    }
}
