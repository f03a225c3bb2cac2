/*
 * Tracks a per-stack tool level from 1 to 100 and carried-over XP in two tags, and turns the level
 * into a mining-speed bonus fraction. addXP reads both values through getLevel and getXP, which
 * fall back to 1 and 0 when there is no tag or key. It then walks the XP across as many thresholds
 * as it covers and writes both values back. On a level-up it also messages the player and plays a
 * sound. Thresholds come from the weapon curve, so tools and weapons level at the same pace.
 */
package com.example.template.tool;

import com.example.template.item.ItemTypeUtils;
import com.example.template.weapon.WeaponLeveling;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * 工具升级系统
 */
public class ToolLeveling {

    public static final String NBT_LEVEL = "ToolLevel";
    public static final String NBT_XP = "ToolXP";

    public static final int MAX_LEVEL = 100;

    public static boolean isTool(ItemStack stack) {
        return ItemTypeUtils.isTool(stack);
    }

    public static int getLevel(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(NBT_LEVEL)) {
            return 1;
        }
        // Stored values are clamped, so a stored 0 reads as 1 and a stored 250 reads as 100.
        return Math.min(Math.max(1, tag.m_128451_(NBT_LEVEL)), MAX_LEVEL);
    }

    public static long getXP(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(NBT_XP)) {
            return 0;
        }
        return Math.max(0, tag.m_128454_(NBT_XP));
    }

    public static long getXPForNextLevel(int currentLevel) {
        // 逻辑与武器相同
        return WeaponLeveling.getXPForNextLevel(currentLevel);
    }

    /**
     * 获取速度加成百分比
     * 1级-100级，最高加成29.7% (0.003 * 99)
     */
    public static float getSpeedBonusPercentage(int level) {
        if (level <= 1) return 0.0f;
        // Linear 0.3 percent per level above 1: level 11 gives 10 × 0.003 = 0.03, and level 100
        // gives 0.297.
        return (level - 1) * 0.003f;
    }

    public static void addXP(ItemStack stack, long amount, ServerPlayer player) {
        if (!isTool(stack)) return;

        int currentLevel = getLevel(stack);
        // A maxed tool takes no XP, so its stored XP stops changing.
        if (currentLevel >= MAX_LEVEL) return;

        long currentXP = getXP(stack);
        long newXP = currentXP + amount;
        long xpForNext = getXPForNextLevel(currentLevel);

        boolean leveledUp = false;
        // One call can cross several levels. The level guard is required because the threshold at
        // level 100 is 0, which any XP would meet.
        while (newXP >= xpForNext && currentLevel < MAX_LEVEL) {
            newXP -= xpForNext;
            currentLevel++;
            leveledUp = true;
            xpForNext = getXPForNextLevel(currentLevel);
        }

        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(NBT_LEVEL, currentLevel);
        tag.m_128356_(NBT_XP, newXP);

        if (leveledUp) {
            player.m_5661_(Component.m_237113_("§e工具升级！当前等级: " + currentLevel + " (+" + String.format("%.1f", getSpeedBonusPercentage(currentLevel) * 100) + "% 挖掘速度)"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }
}
