/*
 * Applies crit stats from refined items and talents to players' critical hits. The CRIT_CHANCE
 * value of the m_21205_ item plus the CRIT_CHANCE talent is rolled against m_188501_, and a
 * successful roll forces a crit by setting the result to ALLOW. Then, for any crit, vanilla or
 * forced, the matching CRIT_DAMAGE sum multiplies the event's damage modifier.
 */
package com.example.template.forge;

import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "puyu")
public class RefiningEventsForge {

    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        // Only players are handled, and other attackers keep the vanilla outcome. Item and talent
        // chances are added before the single roll, so they stack linearly. A failed roll never
        // clears a result that is already set.
        if ((Object) event.getEntity() instanceof Player player) {
            // 获取手持物品属性
            double critChance = RefiningHandler.getAttributeValue(player.m_21205_(), RefinedAttribute.CRIT_CHANCE);
            // 获取天赋属性
            critChance += TalentData.getTalentValue(player, TalentType.CRIT_CHANCE);

            // 如果有暴击几率加成
            if (critChance > 0) {
                // 随机判定
                if (player.m_217043_().m_188501_() < critChance) {
                    // 强制暴击
                    event.setResult(Event.Result.ALLOW);
                }
            }

            // 如果判定是暴击（无论是原版自动暴击还是强制暴击）
            if (event.isVanillaCritical() || event.getResult() == Event.Result.ALLOW) {
                // 获取暴击伤害加成
                double critDamageBonus = RefiningHandler.getAttributeValue(player.m_21205_(), RefinedAttribute.CRIT_DAMAGE);
                // 获取天赋属性
                critDamageBonus += TalentData.getTalentValue(player, TalentType.CRIT_DAMAGE);

                // Example: a modifier of 1.5 with a 0.5 bonus becomes 1.5 × 1.5 = 2.25. A sum at
                // or below 0 leaves the modifier unchanged, so a negative bonus never shrinks a
                // crit.
                if (critDamageBonus > 0) {
                    // 伤害乘区：当前倍率 * (1 + bonus)
                    event.setDamageModifier(event.getDamageModifier() * (1.0f + (float)critDamageBonus));
                }
            }
        }
    }
}
