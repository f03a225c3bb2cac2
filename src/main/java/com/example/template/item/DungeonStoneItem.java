/*
 * Item whose tooltip shows dungeon data stored in the stack's tag. The DungeonType string is shown
 * through CommonClass.getDungeonDisplayName, the DungeonLevel integer as a level, and a final line
 * reports whether DungeonTypeFixed is set.
 */
package com.example.template.item;

import com.example.template.CommonClass;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DungeonStoneItem extends Item {

    public DungeonStoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41784_();
        
        // Missing keys fall back to "unknown" and 0, so a stone without dungeon data still gets a
        // style name and "Lv.0".
        String type = tag.m_128441_("DungeonType") ? tag.m_128461_("DungeonType") : "unknown";
        int tier = tag.m_128441_("DungeonLevel") ? tag.m_128451_("DungeonLevel") : 0;
        String displayName = CommonClass.getDungeonDisplayName(type);
        
        tooltip.add(Component.m_237113_("§7副本样式: §f" + displayName));
        tooltip.add(Component.m_237113_("§7副本难度: §6Lv." + tier));
        
        // Exactly one of the two status lines is added, after the style and level lines: aqua when
        // the flag is true, dark grey otherwise.
        if (tag.m_128471_("DungeonTypeFixed")) {
            tooltip.add(Component.m_237113_("§b[已绑定结构]"));
        } else {
            tooltip.add(Component.m_237113_("§8[鉴定后固定结构]"));
        }
    }
}
