/*
 * Awards weapon XP when a player kills a tagged monster on the server. It first picks the stack
 * that made the kill: the thrown trident's own item, a bow or crossbow in either hand for arrow
 * kills, or otherwise the main-hand item. Rarity and level are then read from the mob's tags. The
 * rarity becomes XP through WeaponLeveling.getXPFromRarity and is scaled by the mob's level. Any
 * positive amount goes to WeaponLeveling.addXP. Every path returns pass, so deaths are never
 * cancelled.
 */
package com.example.template.weapon;

import com.example.template.extension.ThrownTridentExtension;
import com.example.template.monster.MonsterRarity;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

public class WeaponLevelingHandler {

    public static void init() {
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            if (entity.m_9236_().f_46443_) return EventResult.pass();

            if (source.m_7639_() instanceof ServerPlayer player) {
                // Stays at this initial value when an arrow kill finds no bow or crossbow in
                // either hand, and then no XP is given.
                ItemStack weaponStack = ItemStack.f_41583_;

                if (source.m_7640_() instanceof ThrownTrident trident) {
                    // 三叉戟击杀：经验记在掷出的那把三叉戟上
                    weaponStack = ((ThrownTridentExtension) trident).getTridentItem();
                } else if (source.m_7640_() instanceof AbstractArrow) {
                    // 远程击杀
                    ItemStack main = player.m_21205_();
                    ItemStack off = player.m_21206_();
                    
                    // The main hand wins when both hands hold a bow or crossbow.
                    if (main.m_41720_() instanceof BowItem || 
                        main.m_41720_() instanceof CrossbowItem) {
                        weaponStack = main;
                    } else if (off.m_41720_() instanceof BowItem || 
                               off.m_41720_() instanceof CrossbowItem) {
                        weaponStack = off;
                    }
                    
                } else {
                    // 近战击杀
                    weaponStack = player.m_21205_();
                }

                if (!weaponStack.m_41619_() && WeaponLeveling.isWeapon(weaponStack)) {
                    long xp = 0;
                    // Only Mob entities can yield XP; any other death leaves xp at 0.
                    if (entity instanceof Mob mob) {
                        MonsterRarity rarity = null;
                        int mobLevel = 1;
                        
                        // 检查标签以获取稀有度和等级
                        for (String tag : mob.m_19880_()) {
                            if (tag.startsWith("TemplateMod_Rarity:")) {
                                try {
                                    String rarityName = tag.substring("TemplateMod_Rarity:".length());
                                    rarity = MonsterRarity.valueOf(rarityName);
                                } catch (IllegalArgumentException ignored) {}
                            } else if (tag.startsWith("TemplateMod_Level:")) {
                                try {
                                    mobLevel = Integer.parseInt(tag.substring("TemplateMod_Level:".length()));
                                } catch (NumberFormatException ignored) {}
                            }
                        }

                        // Mobs without a valid rarity tag give no XP, even if they carry a level
                        // tag.
                        if (rarity != null) {
                            xp = WeaponLeveling.getXPFromRarity(rarity);
                            
                            // 根据怪物等级增加经验：1级基础，等级越高经验越多
                            if (mobLevel > 1 && xp > 0) {
                                float multiplier = 1.0f + (mobLevel - 1) * 0.01f; // 每级增加1%经验
                                // The cast truncates: a level 51 RARE mob gives 50 × 1.5 = 75,
                                // while a level 51 COMMON mob gives 1 × 1.5 = 1.5, cut back to 1.
                                xp = (long)(xp * multiplier);
                            }
                        }
                    }

                    if (xp > 0) {
                        WeaponLeveling.addXP(weaponStack, xp, player);
                    }
                }
            }
            return EventResult.pass();
        });
    }
}
