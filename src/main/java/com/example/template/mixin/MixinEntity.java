/*
 * Gives every entity an extra CompoundTag that survives saving and loading, and rewrites the
 * display name of mobs whose custom name starts with a fixed marker. Callers reach the tag through
 * getPersistentData and change it in place. onSaveWithoutId writes that same object into the
 * entity's save data under TemplateModData, and onLoad swaps in the stored one. The name hook
 * parses a level and a rarity out of the marked custom name. It then builds a label from the
 * rarity, the level, the entity type's name and the current health.
 */
package com.example.template.mixin;

import com.example.template.extension.EntityExtension;
import com.example.template.monster.MonsterRarity;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class MixinEntity implements EntityExtension {
    
    /**
     * Starts as an empty tag for each entity; getPersistentData hands out this same object, so
     * edits made through it are what gets saved.
     */
    @Unique
    private CompoundTag persistentData = new CompoundTag();
    
    /**
     * Shadowed so the name hook can read the custom name; the result may be null, which the hook
     * checks before use.
     */
    @Shadow public abstract Component m_7770_(); // getCustomName
    
    @Override
    public CompoundTag getPersistentData() {
        return persistentData;
    }
    
    @Inject(method = "saveWithoutId", at = @At("TAIL"))
    private void onSaveWithoutId(CompoundTag compound, CallbackInfoReturnable<CompoundTag> cir) {
        // Skipped when the m_128456_ check holds for the tag, so entities that never stored
        // anything gain no extra key in their save data.
        if (!persistentData.m_128456_()) {
            compound.m_128365_("TemplateModData", persistentData.m_6426_());
        }
    }
    
    @Inject(method = "load", at = @At("TAIL"))
    private void onLoad(CompoundTag compound, CallbackInfo ci) {
        // When the key is absent the current tag is kept, so save data without it loads with the
        // tag left as it was.
        if (compound.m_128441_("TemplateModData")) {
            this.persistentData = compound.m_128469_("TemplateModData");
        }
    }
    
    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void onGetDisplayName(CallbackInfoReturnable<Component> cir) {
        // The double cast reaches the Entity instance this mixin is merged into, which the
        // compiler cannot see from the mixin class.
        Entity entity = (Entity) (Object) this;
        
        if (entity instanceof Mob) {
            Mob mob = (Mob) entity;
            
            // Check if entity has custom marker in name
            Component customName = this.m_7770_();
            if (customName != null && customName.getString().startsWith("§t§m§d:")) {
                // This is one of our managed monsters - show custom formatted name
                String[] parts = customName.getString().split(":");
                // Splitting on ':' also cuts right after the marker, so the marker followed by
                // "5:X" gives parts[1] "5" and parts[2] "X"; any parts after the third are
                // ignored.
                if (parts.length >= 3) {
                    String level = parts[1];
                    String rarityName = parts[2];
                    
                    // valueOf needs the exact constant name, case included; the level text is
                    // never checked and is shown exactly as given.
                    MonsterRarity rarity = MonsterRarity.COMMON;
                    try {
                        rarity = MonsterRarity.valueOf(rarityName);
                    } catch (Exception e) {
                        // Default to common if parsing fails
                    }
                    
                    // Get current health
                    float health = mob.m_21223_();
                    
                    // Create formatted display name with proper colors
                    MutableComponent result = Component.m_237113_("[")
                        .m_130940_(ChatFormatting.WHITE)
                        // Rarity name (colored)
                        .m_7220_(rarity.getDisplayName())
                        // Level info (white)
                        .m_7220_(Component.m_237113_(" Lv." + level + "] ").m_130940_(ChatFormatting.WHITE))
                        // Entity name (white)
                        .m_7220_(entity.m_6095_().m_20676_().m_6881_().m_130940_(ChatFormatting.WHITE))
                        // Health (red)
                        .m_7220_(Component.m_237113_(String.format(" %.1f❤", health))
                            .m_130940_(ChatFormatting.RED));
                    
                    // Only marked mob names reach this; every other entity keeps the name vanilla
                    // returned.
                    cir.setReturnValue(result);
                }
            }
        }
    }
}
