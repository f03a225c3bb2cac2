/*
 * Adds an armor level section to armor item tooltips. It reads the level and XP from ArmorLeveling
 * and shows the level, then either a ten-cell XP bar with the raw numbers or a MAX marker, and
 * finally the armor bonus as a percentage when the bonus is positive.
 */
package com.example.template.client;

import com.example.template.armor.ArmorLeveling;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class ArmorTooltipHandler {
    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            // 只处理盔甲
            if (!ArmorLeveling.isArmor(stack)) {
                return;
            }

            int level = ArmorLeveling.getLevel(stack);
            long xp = ArmorLeveling.getXP(stack);

            // 如果等级为1且无经验，不显示（避免干扰）
            if (level <= 1 && xp <= 0) {
                return;
            }

            lines.add(Component.m_237119_());
            lines.add(Component.m_237113_("◆ 盔甲等级 ◆").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
            lines.add(Component.m_237113_(" Lv." + level).m_130940_(ChatFormatting.YELLOW));

            if (level < ArmorLeveling.MAX_LEVEL) {
                long needed = ArmorLeveling.getXPForNextLevel(level);
                // Float division, so the bar fills in tenths. For example, xp 450 of needed 1000
                // gives 0.45 and 4 filled cells: [====------] 450/1000.
                float progress = (float) xp / needed;
                StringBuilder bar = new StringBuilder("[");
                int bars = 10;
                // The cast truncates, so a cell only fills once a full tenth is reached; 0.49
                // still shows 4 cells.
                int filled = (int) (progress * bars);
                for (int i = 0; i < bars; i++) {
                    if (i < filled)
                        bar.append("=");
                    else
                        bar.append("-");
                }
                bar.append("]");
                lines.add(Component.m_237113_(" XP: " + bar + " " + xp + "/" + needed).m_130940_(ChatFormatting.GRAY));
            } else {
                lines.add(Component.m_237113_(" XP: MAX").m_130940_(ChatFormatting.RED));
            }

            // 显示当前等级的护甲加成
            float bonusPct = ArmorLeveling.getArmorBonusPercentage(level);
            if (bonusPct > 0) {
                // The bonus is a fraction; 0.125 prints as 12.5% with one decimal.
                String percent = String.format("%.1f%%", bonusPct * 100.0f);
                lines.add(Component.m_237113_(" 护甲加成: +" + percent).m_130940_(ChatFormatting.BLUE));
            }
        });
    }
}
