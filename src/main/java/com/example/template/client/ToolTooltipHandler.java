/*
 * Registers a client tooltip listener for tools that always adds a mining section with the mining
 * level name and base efficiency from ItemTypeUtils. It then adds a tool experience section from
 * ToolLeveling, but only when the stored level is above 1 or some XP exists. That section shows
 * either a ten-segment progress bar or MAX, followed by the speed bonus when it is positive.
 */
package com.example.template.client;

import com.example.template.item.ItemTypeUtils;
import com.example.template.tool.ToolLeveling;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class ToolTooltipHandler {
    
    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            // 确定是否是工具
            if (!ItemTypeUtils.isTool(stack)) return;
            
            // 获取工具数据
            int miningLevel = ItemTypeUtils.getMiningLevel(stack);
            float efficiency = ItemTypeUtils.getMiningSpeed(stack);
            
            // 构建挖掘属性文本
            lines.add(Component.m_237119_());
            lines.add(Component.m_237113_("◆ 挖掘属性 ◆")
                    .m_130944_(ChatFormatting.BLUE, ChatFormatting.BOLD));
            lines.add(Component.m_237113_(" 挖掘等级: ").m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(ItemTypeUtils.getMiningLevelName(miningLevel))
                            .m_130940_(ChatFormatting.AQUA)));
            lines.add(Component.m_237113_(" 基础效率: ").m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(String.format("%.1f", efficiency))
                            .m_130940_(ChatFormatting.AQUA)));
            
            // 获取等级信息
            int level = ToolLeveling.getLevel(stack);
            // Level 1 with 0 XP counts as no leveling data, so fresh tools show only the mining
            // section.
            long xp = ToolLeveling.getXP(stack);
            
            // 仅当工具有等级数据时显示
            if (level > 1 || xp > 0) {
                // 构建工具等级文本
                lines.add(Component.m_237119_());
                lines.add(Component.m_237113_("◆ 工具经验等级 ◆")
                        .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
                lines.add(Component.m_237113_(" Lv." + level)
                        .m_130940_(ChatFormatting.YELLOW));
                
                // 进度条（如果不是满级）
                if (level < ToolLeveling.MAX_LEVEL) {
                    long needed = ToolLeveling.getXPForNextLevel(level);
                    float progress = (float) xp / needed;
                    StringBuilder bar = new StringBuilder("[");
                    int bars = 10;
                    // The fill count truncates: 35 of 100 XP gives progress 0.35, 3 segments and
                    // "[===-------] 35/100", while XP at or above the requirement fills all ten.
                    int filled = (int) (progress * bars);
                    for (int i = 0; i < bars; i++) {
                        if (i < filled) bar.append("=");
                        else bar.append("-");
                    }
                    bar.append("]");
                    lines.add(Component.m_237113_(" XP: " + bar + " " + xp + "/" + needed)
                            .m_130940_(ChatFormatting.GRAY));
                } else {
                    // At MAX_LEVEL or above no XP requirement is looked up, and MAX is shown
                    // instead.
                    lines.add(Component.m_237113_(" XP: MAX")
                            .m_130940_(ChatFormatting.RED));
                }
                
                // 属性加成显示
                float bonus = ToolLeveling.getSpeedBonusPercentage(level);
                if (bonus > 0) {
                    // The bonus is a fraction scaled to a percentage with one decimal, e.g. 0.05
                    // prints "5.0%", and %% emits the literal percent sign.
                    String bonusStr = String.format("%.1f%%", bonus * 100);
                    lines.add(Component.m_237113_(" 速度加成: +" + bonusStr)
                            .m_130940_(ChatFormatting.GREEN));
                }
            }
        });
    }
}
