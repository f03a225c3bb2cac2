/*
 * Registers a client tooltip listener that lists an item's refined attributes from its
 * RefinedAttributes NBT list. Entries are compounds holding AttributeName, AttributeValue and
 * Locked. When the list yields no compounds, the listener falls back to reading plain
 * attribute-name strings, shows each with a fixed value of 0.1 under a simpler header, and stops.
 */
package com.example.template.client;

import com.example.template.refining.RefinedAttribute;

import dev.architectury.event.events.client.ClientTooltipEvent;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class RefiningTooltipHandler {

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            CompoundTag tag = stack.m_41783_();
            // Type 9 only confirms that the key holds a list; items without it get no section.
            if (tag == null || !tag.m_128425_("RefinedAttributes", 9)) return; // 9 is List tag type

            // A list whose elements are not compounds reads back as empty here, which is what
            // sends string-based data to the fallback below.
            ListTag listTag = tag.m_128437_("RefinedAttributes", 10); // 10 is Compound tag type
            
            // Check if it's empty, which may mean the old format (StringTags)
            if (listTag.isEmpty()) {
                // Try to read old format
                ListTag oldList = tag.m_128437_("RefinedAttributes", 8);
                // If the string list is empty too, nothing is added and the listener returns.
                if (!oldList.isEmpty()) {
                     lines.add(Component.m_237119_());
                     lines.add(Component.m_237113_("[洗炼属性]").m_130940_(ChatFormatting.LIGHT_PURPLE));
                     for (int i = 0; i < oldList.size(); i++) {
                        String name = oldList.m_128778_(i);
                        try {
                            RefinedAttribute attr = RefinedAttribute.valueOf(name);
                            // Names that match no RefinedAttribute constant make valueOf throw and
                            // are skipped.
                            lines.add(attr.getDisplayName(0.1)); // Fallback display
                        } catch (IllegalArgumentException e) {
                            // Ignore
                        }
                     }
                }
                return;
            }

            if (!listTag.isEmpty()) {
                lines.add(Component.m_237119_());
                lines.add(Component.m_237113_("◆ 洗炼属性 ◆").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
                
                for (int i = 0; i < listTag.size(); i++) {
                    CompoundTag attrTag = listTag.m_128728_(i);
                    String name = attrTag.m_128461_("AttributeName");
                    double value = attrTag.m_128459_("AttributeValue");
                    try {
                        // An unknown name drops only that entry, so the header can appear with
                        // fewer lines than the list holds.
                        RefinedAttribute attr = RefinedAttribute.valueOf(name);
                        MutableComponent displayName = (MutableComponent) attr.getDisplayName(value);
                        
                        // 如果被锁定，添加锁图标和金色标记
                        if (attrTag.m_128471_("Locked")) {
                            // Locked entries get a gold lock prefix and an italic gold suffix,
                            // while unlocked ones get a dark gray bullet; both are indented two
                            // spaces under the header.
                            displayName = Component.m_237113_("  🔒 ").m_130940_(ChatFormatting.GOLD)
                                .m_7220_(displayName)
                                .m_7220_(Component.m_237113_(" [已锁定]").m_130944_(ChatFormatting.GOLD, ChatFormatting.ITALIC));
                        } else {
                            displayName = Component.m_237113_("  • ").m_130940_(ChatFormatting.DARK_GRAY).m_7220_(displayName);
                        }
                        lines.add(displayName);
                    } catch (IllegalArgumentException e) {
                        // 忽略无效属性
                    }
                }
            }
        });
    }
}
