/*
 * Draws a floating label with a mob's level, rarity and current health. renderStatus runs its
 * filters in order, reads level and rarity from entity tags or, failing that, a TMOD-prefixed
 * custom name, and draws only for mobs within range that pass the line-of-sight test.
 * renderNameTag then positions and draws the text through the pose stack it receives.
 */
package com.example.template.client;

import com.example.template.monster.MonsterRarity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.joml.Matrix4f;

public class MobStatusRenderer {

    public static void init() {
    }

    public static void renderStatus(LivingEntity livingEntity, PoseStack poseStack, MultiBufferSource multiBufferSource, int light, EntityRenderDispatcher dispatcher) {
        // Living entities that are not Mob instances never get a label.
        if (!(livingEntity instanceof Mob mob)) return;

        Minecraft mc = Minecraft.m_91087_();
        // Avoid showing the name tag when the rendered entity is the player itself
        if (mc.f_91074_ == null || mc.f_91074_.m_20148_().equals(mob.m_20148_())) return;
        
        // Do not render names for invisible entities
        if (mob.m_20145_()) return;

        // Check distance to avoid rendering for entities that are too far away from the player
        if (mc.f_91074_.m_20280_(mob) > 1024.0D) return; // 32 blocks

        // Parse Level and Rarity from Tags
        String levelStr = "";
        // Rarity stays COMMON when no tag or name supplies a valid one.
        MonsterRarity rarity = MonsterRarity.COMMON; // Default
        
        // Every tag is scanned, so when several level or rarity tags exist the last one read wins;
        // "TemplateMod_Level:12" yields "Lv.12", and the suffix is copied without checking that it
        // is a number.
        for (String tag : mob.m_19880_()) {
            if (tag.startsWith("TemplateMod_Level:")) {
                levelStr = "Lv." + tag.substring("TemplateMod_Level:".length());
            } else if (tag.startsWith("TemplateMod_Rarity:")) {
                try {
                    // An unknown rarity name makes valueOf throw, and the exception is swallowed
                    // so the rarity read before it is kept.
                    rarity = MonsterRarity.valueOf(tag.substring("TemplateMod_Rarity:".length()));
                } catch (Exception e) {
                    // Ignore invalid rarity
                }
            }
        }
        
        // Check CustomName as fallback
        if (levelStr.isEmpty()) {
            Component nameComp = mob.m_7770_();
            if (nameComp != null) {
                String name = nameComp.getString();
                // 格式: TMOD:Level:Rarity
                if (name.startsWith("TMOD:")) {
                    // For a name made of "TMOD:7:" and then a MonsterRarity constant name,
                    // parts[1] is the level and parts[2] the rarity; any parts after the third are
                    // ignored.
                    String[] parts = name.split(":");
                    if (parts.length >= 3) {
                        levelStr = "Lv." + parts[1];
                        try {
                            rarity = MonsterRarity.valueOf(parts[2]);
                        } catch (Exception e) {
                           // Ignore invalid rarity
                        }
                    }
                }
            }
        }

        // Only render if we have data and the mob is not blocked by terrain
        if (levelStr.isEmpty()) return;
        if (!canSee(mc.f_91074_, mob)) return;

        // Calculate Health String
        float hp = mob.m_21223_();
        // Health is shown with one decimal, e.g. 18.5 becomes " 18.5❤".
        String hpStr = String.format(" %.1f❤", hp);

        // Construct the Component
        Component name = Component.m_237113_(levelStr + " ")
            .m_7220_(rarity.getDisplayName())
            .m_7220_(Component.m_237113_(hpStr).m_130940_(ChatFormatting.RED));
        
        // FullBright packed light for always visible text
        renderNameTag(dispatcher, poseStack, multiBufferSource, name, mob, 15728880);
    }
    
    /**
     * Both rays start at the viewer's eyes, so a mob whose head is hidden but whose middle is
     * visible still counts as seen.
     */
    private static boolean canSee(Entity viewer, Entity entity) {
        // First check: Ray cast to entity eye height
        if (checkVisibility(viewer, entity, entity.m_20299_(1.0F))) {
            return true;
        }
        
        // Second check: Ray cast to center height (fallback)
        if (checkVisibility(viewer, entity, entity.m_20182_().m_82520_(0.0, entity.m_20206_() / 2.0, 0.0))) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Only block collision shapes stop the ray and fluids are ignored; a MISS result means nothing
     * lay between the viewer's eyes and the target point.
     */
    private static boolean checkVisibility(Entity viewer, Entity entity, net.minecraft.world.phys.Vec3 targetPos) {
        net.minecraft.world.level.ClipContext context = new net.minecraft.world.level.ClipContext(
                viewer.m_20299_(1.0F),
                targetPos,
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE,
                viewer
        );
        
        net.minecraft.world.phys.HitResult result = viewer.m_9236_().m_45547_(context);
        return result.m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    private static void renderNameTag(EntityRenderDispatcher entityDispatcher, PoseStack poseStack, MultiBufferSource vertexConsumerProvider, Component text, Mob entity, int light) {
         double cameraDistance = entityDispatcher.m_114471_(entity);
         if (!(cameraDistance > 4096.0D)) {
            boolean isSneaking = entity.m_20163_();
            float nameTagOffset = entity.m_20206_() + 0.5F;
            
            poseStack.m_85836_();
            poseStack.m_85837_(0.0D, nameTagOffset, 0.0D);
            poseStack.m_252781_(entityDispatcher.m_253208_());
            float scale = 0.03F;
            // The negative x and y scale flips the axes so text laid out in screen coordinates
            // reads upright, and 0.03 shrinks font units to world size.
            poseStack.m_85841_(-scale, -scale, scale);
            
            Matrix4f matrix4f = poseStack.m_85850_().m_252922_();
            float bgOpacity = 0.5F; // Background opacity
            // 0.5 * 255 is 127.5, truncated to 127 and shifted into the alpha byte, giving
            // 0x7F000000, a half-transparent black backdrop.
            int backgroundColor = (int)(bgOpacity * 255.0F) << 24;
            Font font = Minecraft.m_91087_().f_91062_;
            // Integer division runs before the cast, so a text width of 45 gives an x offset of
            // -22, which centres the text over the mob.
            float textWidthHalf = (float)(-font.m_92852_(text) / 2);
            
            font.m_272077_(text, textWidthHalf, 0.0F, -1, false, matrix4f, vertexConsumerProvider, isSneaking ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL, backgroundColor, light);
            
            poseStack.m_85849_();
         }
    }
}
