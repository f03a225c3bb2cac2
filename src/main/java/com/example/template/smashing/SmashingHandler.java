/*
 * Turns an upgraded weapon, armor piece or tool into upgrade materials. handleSmashing checks the
 * item type and its stored upgrade level, spends one smashing stone, returns a random share of the
 * level as upgrade stones plus tier-based bonus stones, then removes the item and plays a sound.
 * It returns false with nothing changed when a check fails. Every reward goes through giveItem.
 */
package com.example.template.smashing;

import com.example.template.ModItems;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public class SmashingHandler {

    public static boolean handleSmashing(Player player, ItemStack targetItem, ItemStack smashingStone) {
        // 1. 验证目标物品是否为武器或装备
        boolean isWeapon = targetItem.m_41720_() instanceof SwordItem ||
                           targetItem.m_41720_() instanceof BowItem ||
                           targetItem.m_41720_() instanceof CrossbowItem ||
                           targetItem.m_41720_() instanceof TridentItem;
        
        boolean isArmor = targetItem.m_41720_() instanceof ArmorItem;
        // 工具 (DiggerItem)
        boolean isTool = targetItem.m_41720_() instanceof DiggerItem;
        
        // Item types outside these three groups are rejected silently, before any message or cost.
        if (!isWeapon && !isArmor && !isTool) {
            return false;
        }

        // 2. 检查是否有升级等级
        CompoundTag tag = targetItem.m_41783_();
        // A missing tag or missing key counts as no upgrade and gives the same message as a level
        // of zero or below.
        if (tag == null || !tag.m_128441_("EmeraldUpgradeLevel")) {
            player.m_5661_(Component.m_237113_("§c该物品没有强化等级，无法粉碎！"), true);
            return false;
        }

        int level = tag.m_128451_("EmeraldUpgradeLevel");
        if (level <= 0) {
            player.m_5661_(Component.m_237113_("§c该物品没有强化等级，无法粉碎！"), true);
            return false;
        }

        // 3. 消耗粉碎石
        if (!player.m_150110_().f_35937_) {
            // Skipped when the player's ability flag checked here is set; all checks are already
            // done, so a spent stone always leads to a smash.
            smashingStone.m_41774_(1);
        }

        // 4. 确定强化等级所属区间
        boolean isHighTier = false;
        boolean isMidTier = false;

        // Only the first matching group sets a tier: weapons are high at 20+ and mid at 13–19,
        // armor is high at 5+ and never mid, tools are high at 30+ and mid at 25–29.
        if (isWeapon) {
            if (level >= 20) isHighTier = true;
            else if (level > 12) isMidTier = true;
        } else if (isArmor) {
            if (level > 4) isHighTier = true;
        } else if (isTool) {
            if (level >= 30) isHighTier = true;
            else if (level > 24) isMidTier = true;
        }

        // 随机决定返还等级的 1/2 或 1/3 个强化石
        Random random = new Random();
        boolean useHalf = random.nextBoolean();

        int baseGiveAmount = 0;
        // Math.round rounds halves up: level 7 gives round(3.5) = 4 stones with the half share or
        // round(2.33) = 2 with the third share; level 1 with the third share gives 0, so no stack
        // is given.
        if (useHalf) {
            baseGiveAmount = (int) Math.round(level / 2.0);
        } else {
             baseGiveAmount = (int) Math.round(level / 3.0);
        }

        // 给予基础强化石
        if (baseGiveAmount > 0) {
            giveItem(player, new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get(), baseGiveAmount));
        }

        // 高区间固定额外给予，中区间按概率额外给予
        if (isHighTier) {
            // 保底给予
            giveItem(player, new ItemStack(ModItems.LUCKY_STONE.get(), 1));
            giveItem(player, new ItemStack(ModItems.REFINING_STONE.get(), 2));
            giveItem(player, new ItemStack(ModItems.LOCK_STONE.get(), 3));
        } else if (isMidTier) {
            // 额外的概率性加成
            if (random.nextFloat() < 0.1f) giveItem(player, new ItemStack(ModItems.LUCKY_STONE.get(), 1)); // 10% 概率给予一个幸运石
            // Each bonus is rolled on its own, so a mid-tier smash can yield any mix of the three,
            // including none.
            if (random.nextFloat() < 0.3f) giveItem(player, new ItemStack(ModItems.REFINING_STONE.get(), 3));
            if (random.nextFloat() < 0.2f) giveItem(player, new ItemStack(ModItems.LOCK_STONE.get(), 2));
        }

        // 5. 粉碎物品
        targetItem.m_41774_(1); // 消灭物品

        // 6. 效果与反馈
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0F, 1.0F);

        player.m_5661_(Component.m_237113_("§e物品已粉碎，获得了强化材料！"), true);
        
        return true;
    }

    private static void giveItem(Player player, ItemStack item) {
        // When adding to the inventory fails, the stack is dropped at the player instead.
        if (!player.m_150109_().m_36054_(item)) {
            // 物品栏满了，掉落在地上
            player.m_36176_(item, false);
        }
    }
}
