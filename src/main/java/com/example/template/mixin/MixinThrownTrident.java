/*
 * Adds ThrownTridentExtension to ThrownTrident; getTridentItem returns the shadowed field itself,
 * so changes to the returned stack land on the stack the entity holds.
 */
package com.example.template.mixin;

import com.example.template.extension.ThrownTridentExtension;

import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ThrownTrident.class)
public abstract class MixinThrownTrident implements ThrownTridentExtension {

    @Shadow private ItemStack f_37555_; // tridentItem

    @Override
    public ItemStack getTridentItem() {
        return f_37555_;
    }
}
