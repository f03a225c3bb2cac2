/*
 * Consumable that, triggered from either hand, grants 50 to 200 levelling XP to the stack in the
 * other hand. m_7203_ picks the opposite hand's stack and delegates to processXP. On the client,
 * processXP only predicts success from the weapon, armor and tool checks. On the server it rolls
 * the amount and routes it to WeaponLeveling, ArmorLeveling or ToolLeveling in that priority,
 * plays a sound and removes one talisman unless f_35937_ is set.
 */
package com.example.template.item;

import com.example.template.armor.ArmorLeveling;
import com.example.template.tool.ToolLeveling;
import com.example.template.weapon.WeaponLeveling;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ExperienceTalismanItem extends Item {

    /**
     * One Random shared by all talismans; only the server branch of processXP draws from it.
     */
    private static final Random random = new Random();

    public ExperienceTalismanItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack heldItem = player.m_21120_(hand);

        // 主手触发时作用于副手物品
        if (hand == InteractionHand.MAIN_HAND) {
            ItemStack offHandItem = player.m_21120_(InteractionHand.OFF_HAND);
            if (processXP(level, player, heldItem, offHandItem)) {
                return InteractionResultHolder.m_19090_(heldItem);
            }
        } else if (hand == InteractionHand.OFF_HAND) {
            // 副手触发时作用于主手物品
            ItemStack mainHandItem = player.m_21120_(InteractionHand.MAIN_HAND);
            if (processXP(level, player, heldItem, mainHandItem)) {
                return InteractionResultHolder.m_19090_(heldItem);
            }
        }

        // Reached when processXP fails for the chosen hand, leaving both stacks unchanged.
        return InteractionResultHolder.m_19098_(heldItem);
    }

    private boolean processXP(Level level, Player player, ItemStack talisman, ItemStack targetItem) {
        // An empty target fails on both sides, so no talisman is consumed and no sound plays.
        if (targetItem.m_41619_()) return false;
        
        if (level.f_46443_) {
            // 客户端预测：服务端会接受的物品才返回成功让动画播放
            return WeaponLeveling.isWeapon(targetItem) || ArmorLeveling.isArmor(targetItem) || ToolLeveling.isTool(targetItem);
        }

        boolean valid = false;
        // nextInt(151) yields 0 to 150, so the amount is 50 to 200 inclusive; for example, a draw
        // of 75 gives 125.
        long xpAmount = 50 + random.nextInt(151);

        // Checked in this order, so a stack that counts as both weapon and tool gets XP only as a
        // weapon.
        if (WeaponLeveling.isWeapon(targetItem)) {
            // The cast relies on the client branch above having returned, so only server-side
            // players reach this point.
            WeaponLeveling.addXP(targetItem, xpAmount, (ServerPlayer) player);
            valid = true;
        } else if (ArmorLeveling.isArmor(targetItem)) {
            ArmorLeveling.addXP(targetItem, xpAmount, (ServerPlayer) player);
            valid = true;
        } else if (ToolLeveling.isTool(targetItem)) {
            ToolLeveling.addXP(targetItem, xpAmount, (ServerPlayer) player);
            valid = true;
        }

        if (valid) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1f, 1f);
            // The talisman shrinks by one only when f_35937_ is false; with it set, the same
            // talisman can be used without limit.
            if (!player.m_150110_().f_35937_) {
                talisman.m_41774_(1);
            }
            return true;
        }
        
        return false;
    }
}
