/*
 * Registers a client item-tooltip listener that lists emerald-upgrade bonuses for weapons, ranged
 * weapons, armor and tools. The listener classifies the stack with ItemTypeUtils and reads the
 * integer EmeraldUpgradeLevel from the stack's NBT. It then appends a blank line, a title, the
 * level and one section for each category the item matches, so an item counted as both weapon and
 * tool shows both sections.
 */
package com.example.template.client;

import com.example.template.item.ItemTypeUtils;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class EmeraldUpgradeTooltipHandler {
    
    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            boolean isWeapon = ItemTypeUtils.isWeapon(stack) || ItemTypeUtils.isRangedWeapon(stack);
            boolean isArmor = ItemTypeUtils.isArmor(stack);
            boolean isTool = ItemTypeUtils.isTool(stack);
            
            // Items in none of the three categories show nothing, even if they carry an upgrade
            // level.
            if (!isWeapon && !isArmor && !isTool) return;
            
            // 检查NBT
            int level = stack.m_41782_() ? stack.m_41783_().m_128451_("EmeraldUpgradeLevel") : 0;
            // A stack without NBT counts as level 0, and zero or negative levels add no lines.
            if (level <= 0) return;
            
            // 添加空行
            lines.add(Component.m_237119_());
            
            // 添加主标题
            lines.add(Component.m_237113_("◆ 强化奖励 ◆")
                    .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
            
            // 显示当前等级
            lines.add(Component.m_237113_(" 等级: +" + level)
                    .m_130940_(ChatFormatting.YELLOW));
            
            // 武器加成
            if (isWeapon) {
                // The melee bonus equals the level, e.g. level 5 shows +5; ranged weapons get this
                // line too because isWeapon covers them.
                lines.add(Component.m_237113_(" 近战攻击加成: +" + level)
                        .m_130940_(ChatFormatting.BLUE));
                
                // 24级及以上显示额外加成
                if (level >= 24) {
                    lines.add(Component.m_237113_(" 满级额外加成: +10% 攻击力")
                            .m_130940_(ChatFormatting.GOLD));
                }
            }
            
            // 盔甲加成
            if (isArmor) {
                lines.add(Component.m_237113_(" 护甲加成: +" + level)
                        .m_130940_(ChatFormatting.BLUE));
                
                // 8级及以上显示额外加成
                if (level >= 8) {
                    lines.add(Component.m_237113_(" 满级额外加成: +1 护甲韧性")
                            .m_130940_(ChatFormatting.GOLD));
                }
            }
            
            // 工具加成
            if (isTool) {
                // Mining speed grows by 1.2 per level up to level 29, then by 4.0 per level beyond
                // that: level 10 gives 12.0, level 29 gives 34.8 and level 30 gives 38.8.
                float speedBonus;
                if (level < 30) {
                    speedBonus = level * 1.2f;
                } else {
                    speedBonus = 29 * 1.2f + (level - 29) * 4.0f;
                }
                lines.add(Component.m_237113_(" 挖掘效率加成: +" + String.format("%.1f", speedBonus))
                        .m_130940_(ChatFormatting.BLUE));
                
                // 36级及以上显示额外加成
                if (level >= 36) {
                    lines.add(Component.m_237113_(" 满级额外加成: +10% 挖掘效率")
                            .m_130940_(ChatFormatting.GOLD));
                }
            }
        });
    }
}
