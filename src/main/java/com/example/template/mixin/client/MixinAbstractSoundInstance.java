/*
 * Runs after AbstractSoundInstance.getVolume returns and multiplies its result by 0.6 when the
 * sound's m_8070_() is SoundSource.HOSTILE and mc.f_91073_ is non-null with an m_46472_() equal to
 * CommonClass.DUNGEON_LEVEL_KEY; otherwise the volume passes through unchanged.
 */
package com.example.template.mixin.client;

import com.example.template.CommonClass;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.sounds.SoundSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractSoundInstance.class)
public abstract class MixinAbstractSoundInstance {

    @Inject(method = "getVolume", at = @At("RETURN"), cancellable = true)
    private void onGetVolume(CallbackInfoReturnable<Float> cir) {
        // A mixin class is not a subtype of its target, so the cast goes through Object to reach
        // the instance it is merged into.
        AbstractSoundInstance self = (AbstractSoundInstance)(Object)this;
        
        // 检测是否为敌对生物（怪物）声音
        if (self.m_8070_() == SoundSource.HOSTILE) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null && mc.f_91073_ != null
                    && mc.f_91073_.m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                // 地牢内怪物声音降低
                cir.setReturnValue(cir.getReturnValue() * 0.6f);
            }
        }
    }
}
