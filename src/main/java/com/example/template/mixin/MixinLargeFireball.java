/*
 * Adds particles where a LargeFireball carrying the ArcaneFireball or ArcaneIceball tag hits
 * something, on the server side only. The hook runs at HEAD without cancelling, so vanilla's onHit
 * still runs after it.
 */
package com.example.template.mixin;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LargeFireball.class)
public abstract class MixinLargeFireball {
    
    @Inject(method = "onHit", at = @At("HEAD"))
    private void onHit(HitResult result, CallbackInfo ci) {
        LargeFireball fireball = (LargeFireball) (Object) this;
        
        // Check if this is an Arcane Fireball or Iceball
        if (fireball.m_19880_().contains("ArcaneFireball") || fireball.m_19880_().contains("ArcaneIceball")) {
            // Copies on the client side skip this, since only a ServerLevel offers m_8767_.
            if (fireball.m_9236_() instanceof ServerLevel) {
                ServerLevel serverLevel = (ServerLevel) fireball.m_9236_(); // level
                
                // The fireball tag is checked first, so a projectile with both tags gets only the
                // single particle. The fireball passes a count of 1 with zero spread and speed;
                // the iceball passes 50 with 0.5 spread and 0.1 speed.
                if (fireball.m_19880_().contains("ArcaneFireball")) {
                    serverLevel.m_8767_(ParticleTypes.f_123813_, 
                        fireball.m_20185_(), fireball.m_20186_(), fireball.m_20189_(), // x, y, z
                        1, 0.0, 0.0, 0.0, 0.0);
                } else {
                    // Spawn Snowflakes
                    serverLevel.m_8767_(ParticleTypes.f_175821_, 
                        fireball.m_20185_(), fireball.m_20186_(), fireball.m_20189_(), 
                        50, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }
    }
}
