/*
 * Extends players with a critical-hit bonus, periodic talent regeneration, pending dungeon
 * teleports, scaled mining speed and a persistent CompoundTag exposed through PlayerExtension. The
 * tag is saved under TemplateModData and replaced from that key on load, so data stored through
 * getPersistentData survives reloads. Talent values are fetched from TalentData on each call and
 * not cached here.
 */
package com.example.template.mixin;

import com.example.template.CommonClass;
import com.example.template.extension.PlayerExtension;
import com.example.template.tool.ToolLeveling;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public class MixinPlayer implements PlayerExtension {

    /**
     * Matches every 1.5f constant in attack, since no ordinal is given. Adding CRIT_DAMAGE and
     * ULTIMATE_ASSASSIN values, for example 0.3 and 0.2, turns 1.5 into 2.0.
     */
    @ModifyConstant(method = "attack", constant = @Constant(floatValue = 1.5f))
    private float modifyCritMultiplier(float constant) {
        Player player = (Player) (Object) this;
        float critBonus = com.example.template.talent.TalentData.getTalentValue(player, com.example.template.talent.TalentType.CRIT_DAMAGE);
        float ultBonus = com.example.template.talent.TalentData.getTalentValue(player, com.example.template.talent.TalentType.ULTIMATE_ASSASSIN);
        float totalBonus = critBonus + ultBonus;

        if (totalBonus > 0) {
            return constant + totalBonus;
        }
        return constant;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        Player player = (Player) (Object) this;
        if (!player.m_9236_().f_46443_ && player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
            CommonClass.tickPendingDungeonTeleport(serverPlayer);
        }
        // Uses the player's own f_19797_ counter, so each player heals on its own schedule every
        // 40 ticks (2 seconds at 20 ticks per second) by the raw talent value.
        if (!player.m_9236_().f_46443_ && player.f_19797_ % 40 == 0) {
            float heal = com.example.template.talent.TalentData.getTalentValue(player, com.example.template.talent.TalentType.REGEN);
            if (heal > 0 && player.m_21223_() < player.m_21233_()) {
                player.m_5634_(heal);
            }
        }
    }

    // Extension Implementation
    @Unique
    private CompoundTag persistentData = new CompoundTag();

    @Override
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void onAddAdditionalSaveData(CompoundTag compound, CallbackInfo ci) {
        compound.m_128365_("TemplateModData", persistentData);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void onReadAdditionalSaveData(CompoundTag compound, CallbackInfo ci) {
        if (compound.m_128441_("TemplateModData")) {
            persistentData = compound.m_128469_("TemplateModData");
        }
    }

    // Logic for destroy speed
    @Inject(method = "getDestroySpeed", at = @At("RETURN"), cancellable = true)
    private void onGetDestroySpeed(BlockState pBlock, CallbackInfoReturnable<Float> cir) {
        // Multiplies the returned speed in order: tool level bonus, then HASTE, then 1.4 for
        // ULTIMATE_MINER. For example, 10 with a 0.2 level bonus, 0.5 haste and the miner talent
        // gives 10*1.2*1.5*1.4 = 25.2.
        Player player = (Player) (Object) this;
        ItemStack mainHand = player.m_21205_();
        float originalSpeed = cir.getReturnValue();
        float newSpeed = originalSpeed;

        // 1. Apply Tool Leveling Bonus
        if (ToolLeveling.isTool(mainHand)) {
            int level = ToolLeveling.getLevel(mainHand);
            // Level 1 and below get no tool bonus.
            if (level > 1) {
                float bonus = ToolLeveling.getSpeedBonusPercentage(level);
                if (bonus > 0) {
                    newSpeed *= (1.0f + bonus);
                }
            }
        }

        // 2. Apply Haste Talent
        float hasteBonus = com.example.template.talent.TalentData.getTalentValue(player, com.example.template.talent.TalentType.HASTE);
        if (hasteBonus > 0) {
            newSpeed *= (1.0f + hasteBonus);
        }

        // 3. Ultimate Miner
        if (com.example.template.talent.TalentData.hasTalent(player, com.example.template.talent.TalentType.ULTIMATE_MINER)) {
            newSpeed *= 1.4f;
        }

        // The return value is replaced only when some bonus changed the speed.
        if (newSpeed != originalSpeed) {
            cir.setReturnValue(newSpeed);
        }
    }
}
