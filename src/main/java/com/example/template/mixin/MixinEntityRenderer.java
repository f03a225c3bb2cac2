/*
 * Hides the name tag of a mob whose displayed name has the label shape built for managed monsters,
 * when the client's camera entity has no line of sight to it. Both hooks run at HEAD. The
 * shouldShowName hook forces false and the renderNameTag hook cancels drawing, so either path
 * alone stops the tag. The label is recognised only by containing "[", "Lv." and "]" anywhere in
 * its text, so any other name holding those pieces is treated the same.
 */
package com.example.template.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderer.class)
public abstract class MixinEntityRenderer<T extends Entity> {
    
    @Shadow @Final protected EntityRenderDispatcher f_114476_; // entityRenderDispatcher
    
    @Inject(method = "shouldShowName", at = @At("HEAD"), cancellable = true)
    private void onShouldShowName(T entity, CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof Mob) {
            Mob mob = (Mob) entity;
            
            // Check if this mob has our formatted name
            Component displayName = mob.m_5446_(); // getDisplayName
            String nameText = displayName.getString();
            if (nameText.contains("[") && nameText.contains("Lv.") && nameText.contains("]")) {
                // This is our formatted name, check line of sight
                Minecraft mc = Minecraft.m_91087_(); // getInstance
                // Requires both a local player and a living camera entity; otherwise the hook
                // returns without a value and vanilla decides.
                if (mc.f_91074_ != null && mc.f_91075_ instanceof LivingEntity) { // player, cameraEntity
                    LivingEntity livingCamera = (LivingEntity) mc.f_91075_;
                    // Check if we have line of sight
                    if (!livingCamera.m_142582_(mob)) { // hasLineOfSight
                        // Returning false here skips the rest of vanilla's shouldShowName.
                        cir.setReturnValue(false);
                        cir.cancel();
                    }
                }
            }
        }
    }
    
    @Inject(method = "renderNameTag", at = @At("HEAD"), cancellable = true)
    private void onRenderNameTag(T entity, Component component, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, CallbackInfo ci) {
        if (entity instanceof Mob) {
            Mob mob = (Mob) entity;
            
            // Check if this is our formatted name
            String nameText = component.getString();
            // Tests the component actually being drawn rather than recomputing the name, and
            // unlike the hook above it does not check f_91074_.
            if (nameText.contains("[") && nameText.contains("Lv.") && nameText.contains("]")) {
                // Check line of sight
                Minecraft mc = Minecraft.m_91087_(); // getInstance
                if (mc.f_91075_ instanceof LivingEntity) { // cameraEntity
                    LivingEntity livingCamera = (LivingEntity) mc.f_91075_;
                    if (!livingCamera.m_142582_(mob)) { // hasLineOfSight
                        // Cancelling at HEAD skips the whole name tag draw for this entity.
                        ci.cancel();
                    }
                }
            }
        }
    }
}
