/*
 * Registers a client tooltip listener that shows a weapon's level, XP progress and damage bonus
 * from WeaponLeveling, for stacks that WeaponLeveling.isWeapon accepts. Stacks still at level 1
 * with no XP get no lines. The layout mirrors the tool experience section: a ten-segment bar below
 * MAX_LEVEL and MAX otherwise.
 */
package com.example.template.client;

import com.example.template.weapon.WeaponLeveling;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class WeaponTooltipHandler {
    
    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            if (!WeaponLeveling.isWeapon(stack)) return;

            int level = WeaponLeveling.getLevel(stack);
            long xp = WeaponLeveling.getXP(stack);
            
            // 只有当等级或经验不为默认值时才显示
            if (level > 1 || xp > 0) {
             lines.add(Component.m_237119_());
             lines.add(Component.m_237113_("◆ 武器等级 ◆").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
             
             // 显示等级
             lines.add(Component.m_237113_(" Lv." + level).m_130940_(ChatFormatting.YELLOW));
             
             // 显示经验条 (如果不是Max)
             if (level < WeaponLeveling.MAX_LEVEL) {
                  long needed = WeaponLeveling.getXPForNextLevel(level);
                  float progress = (float) xp / needed;
                  // 制作文本进度条
                  StringBuilder bar = new StringBuilder("[");
                  int bars = 10;
                  // Filled segments truncate, e.g. 70 of 200 XP gives 0.35 and 3 of 10 segments.
                  int filled = (int) (progress * bars);
                  for (int i = 0; i < bars; i++) {
                      if (i < filled) bar.append("=");
                      else bar.append("-");
                  }
                  bar.append("]");
                  lines.add(Component.m_237113_(" XP: " + bar + " " + xp + "/" + needed).m_130940_(ChatFormatting.GRAY));
             } else {
                  lines.add(Component.m_237113_(" XP: MAX").m_130940_(ChatFormatting.RED));
             }
             
             // 显示属性加成
             float bonus = WeaponLeveling.getDamageBonusPercentage(level);
             if (bonus > 0) {
                 // A bonus fraction of 0.125 prints as "12.5%", and the line appears only for
                 // positive bonuses.
                 String bonusStr = String.format("%.1f%%", bonus * 100);
                 lines.add(Component.m_237113_(" 攻击加成: +" + bonusStr).m_130940_(ChatFormatting.GREEN));
             }
            }
        });
    }
}
