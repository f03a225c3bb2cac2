/*
 * Rewrites a weapon tooltip's attack line to include the emerald upgrade bonus, and adds a ranged
 * bonus line for bows and crossbows. It first sums the item's additive main-hand modifiers of
 * Attributes.f_22281_. It then adds the EmeraldUpgradeLevel from the stack's tag and scales the
 * sum by 1.1 from level 24 on. Finally it locates the main-hand section in the existing lines and
 * either replaces the melee attack line or inserts a ranged line there.
 */
package com.example.template.client;

import com.google.common.collect.Multimap;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;

public class AttackDamageMergeTooltipHandler {

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            // 检查是否为远程武器
            boolean isBow = stack.m_41720_() instanceof BowItem;
            boolean isCrossbow = stack.m_41720_() instanceof CrossbowItem;
            boolean isRangedWeapon = isBow || isCrossbow;

            // 1. 获取原版基础攻击力
            double baseAttack = 0.0;
            // Only modifiers the item type itself declares are summed, not any stored on the
            // individual stack.
            Multimap<Attribute, AttributeModifier> mainHandModifiers = stack.m_41720_()
                    .m_7167_(EquipmentSlot.MAINHAND);
            for (AttributeModifier mod : mainHandModifiers.get(Attributes.f_22281_)) {
                if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                    baseAttack += mod.m_22218_();
                }
            }

            // 2. 计算附魔攻击力
            CompoundTag tag = stack.m_41782_() ? stack.m_41783_() : new CompoundTag();
            int emeraldLevel = tag.m_128451_("EmeraldUpgradeLevel"); // 获取绿宝石升级等级

            double emeraldBonus = Math.max(0, emeraldLevel); // 附魔攻击力=绿宝石等级(不低于0)
            // 等级达到24时再乘以1.1
            double multiplier = emeraldLevel >= 24 ? 1.1 : 1.0;

            if (!isRangedWeapon && baseAttack <= 0) {
                return; // 非远程武器需要基础攻击才显示
            }

            // For example, base 6 with emerald level 3 gives (6 + 3) * 1.0 = 9, shown as +9. From
            // level 24 on, the whole sum, base included, is multiplied by 1.1.
            double totalAttack = (baseAttack + emeraldBonus) * multiplier;

            // 3. 查找 "主手" 位置并合并显示
            int mainHandIndex = -1;
            for (int i = 0; i < lines.size(); i++) {
                String str = lines.get(i).getString();
                if (str.contains("在主手时") || str.contains("Main Hand")) {
                    // The index points at the line after the header, where the section's attribute
                    // lines begin.
                    mainHandIndex = i + 1;
                    break;
                }
            }

            if (mainHandIndex < 0) {
                // Without a main-hand header, melee weapons keep their tooltip unchanged. Ranged
                // weapons with a positive bonus get a header appended at the end, and the index
                // then points just past it.
                if (isRangedWeapon && emeraldBonus > 0) {
                    // 添加主手分组标题，用于显示远程伤害
                    lines.add(Component.m_237115_("item.modifiers.mainhand").m_130940_(ChatFormatting.GRAY));
                    mainHandIndex = lines.size();
                } else {
                    return;
                }
            }

            boolean attackLineFound = false;

            for (int i = mainHandIndex; i < lines.size(); i++) {
                String str = lines.get(i).getString();
                // A blank line marks the end of the main-hand section, so the search never reaches
                // other slot sections.
                if (str.trim().isEmpty())
                    break;

                // 近战：替换已有的攻击伤害行
                if (!isRangedWeapon && (str.contains("攻击伤害") || str.toLowerCase().contains("attack damage"))) {
                    // Whole totals print without decimals and others with one, so 9.0 shows as +9
                    // and 9.5 as +9.5.
                    String formatted = totalAttack % 1.0 == 0
                            ? String.format("+%.0f", totalAttack)
                            : String.format("+%.1f", totalAttack);

                    Component newLine = Component.m_237113_(" " + formatted
                            + (str.contains("攻击伤害") ? " 攻击伤害" : " Attack Damage"))
                            .m_130940_(ChatFormatting.BLUE);

                    lines.set(i, newLine);
                    attackLineFound = true;
                    break;
                }
            }

            // 远程武器：追加附魔伤害行
            if (isRangedWeapon && emeraldBonus > 0) {
                String formatted = emeraldBonus % 1.0 == 0
                        ? String.format("+%.0f", emeraldBonus)
                        : String.format("+%.1f", emeraldBonus);

                Component appendLine = Component.m_237113_(" " + formatted + " 远程伤害")
                        .m_130940_(ChatFormatting.BLUE);

                // The ranged line is inserted directly below the header, ahead of any existing
                // attribute lines in that section.
                lines.add(mainHandIndex, appendLine);
            }
        });
    }
}
