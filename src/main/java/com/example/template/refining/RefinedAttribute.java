/*
 * Defines the twelve attribute kinds a refining roll can pick, each with a display label and a
 * chat colour. getDisplayName turns a stored fractional roll value into a coloured percentage line
 * for chat or tooltips.
 */
package com.example.template.refining;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public enum RefinedAttribute {
    ATTACK_DAMAGE("攻击力", ChatFormatting.RED),
    ARMOR("护甲", ChatFormatting.BLUE),
    CRIT_CHANCE("暴击率", ChatFormatting.GOLD),
    ATTACK_SPEED("攻击速度", ChatFormatting.YELLOW),
    ATTACK_KNOCKBACK("攻击击退", ChatFormatting.DARK_PURPLE),
    CRIT_DAMAGE("暴击伤害", ChatFormatting.DARK_RED),
    MAX_HEALTH("最大生命值", ChatFormatting.GREEN),
    MOVEMENT_SPEED("移速", ChatFormatting.WHITE),
    JUMP_STRENGTH("跳跃高度", ChatFormatting.AQUA),
    UNDERWATER_SPEED("水下速度", ChatFormatting.DARK_AQUA),
    ARMOR_TOUGHNESS("盔甲韧性", ChatFormatting.DARK_BLUE),
    KNOCKBACK_RESISTANCE("击退抗性", ChatFormatting.GRAY);

    private final String displayName;
    private final ChatFormatting color;

    RefinedAttribute(String displayName, ChatFormatting color) {
        this.displayName = displayName;
        this.color = color;
    }

    public Component getDisplayName(double value) {
        // Rounds to the nearest whole percent, so a stored 0.123 shows as "+12%" and 0.125 shows
        // as "+13%"; the sign is always written as "+".
        int percent = (int) Math.round(value * 100);
        return Component.m_237113_(displayName + " +" + percent + "%").m_130940_(color);
    }
}
