/*
 * Static classifiers that sort an ItemStack into armor, melee weapon, ranged weapon and tool, plus
 * tier lookups and reinforcement limits built on those checks. The categories overlap rather than
 * exclude each other: a trident passes both isWeapon and isRangedWeapon, and any TieredItem other
 * than SwordItem counts as a tool. Callers that combine them therefore need a rule for overlaps,
 * such as the max rule in getMaxReinforcementLevel or the first-match order in
 * getDualReinforcementThreshold.
 */
package com.example.template.item;

import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;

public class ItemTypeUtils {

    public static boolean isArmor(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();

        if (item instanceof ArmorItem) return true;
        // Equipable catches wearable items that are not ArmorItem. The slot scan below then
        // accepts any item with a non-empty modifier map for an ARMOR-type slot.
        if (item instanceof Equipable) return true;

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && !item.m_7167_(slot).isEmpty()) {
                return true;
            }
        }

        // Shields are classed as armor here.
        if (item instanceof ShieldItem) return true;

        return false;
    }

    public static boolean isWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();

        Multimap<Attribute, AttributeModifier> modifiers = item.m_7167_(EquipmentSlot.MAINHAND);
        // Checked before the class test, so any item whose main-hand modifiers contain
        // Attributes.f_22281_ passes even if it is neither SwordItem nor TridentItem.
        if (modifiers.containsKey(Attributes.f_22281_)) return true;

        return (item instanceof SwordItem || item instanceof TridentItem);
    }

    public static boolean isRangedWeapon(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        
        if (item instanceof ProjectileWeaponItem) return true;
        if (item instanceof TridentItem) return true;
        if (item instanceof BowItem || item instanceof CrossbowItem) return true;
        
        return false;
    }

    public static boolean isTool(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();

        if (item instanceof DiggerItem) return true;
        if (item instanceof ShearsItem) return true;
        // Any TieredItem except SwordItem counts, so tiered items that are not DiggerItem also
        // pass as tools.
        if (item instanceof TieredItem) {
            if (!(item instanceof SwordItem)) {
                return true;
            }
        }

        return false;
    }

    public static int getMiningLevel(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item instanceof TieredItem tieredItem) {
            return tieredItem.m_43314_().m_6604_();
        }
        // Items that are not TieredItem report level 0 here and speed 1.0 in getMiningSpeed.
        return 0;
    }

    public static float getMiningSpeed(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item instanceof TieredItem tieredItem) {
            return tieredItem.m_43314_().m_6624_();
        }
        return 1.0f;
    }

    /**
     * Levels 0 to 4 map to named tiers; any other value, such as 5, falls back to "等级 5".
     */
    public static String getMiningLevelName(int level) {
        switch (level) {
            case 0: return "木级/金级";
            case 1: return "石级";
            case 2: return "铁级";
            case 3: return "钻石级";
            case 4: return "下界合金级";
            default: return "等级 " + level;
        }
    }
    
    public static void applyReinforcement(ItemStack stack, int level) {
    }

    /**
     * Takes the largest cap among matching categories: 36 for a tool, 24 for a weapon or ranged
     * item, 8 for armor. An item that is both weapon and tool gets 36, and an item matching
     * nothing also gets 24.
     */
    public static int getMaxReinforcementLevel(ItemStack stack) {
        int max = 0;
        if (isTool(stack)) max = Math.max(max, 36);
        if (isWeapon(stack) || isRangedWeapon(stack)) max = Math.max(max, 24);
        if (isArmor(stack)) max = Math.max(max, 8);
        return max > 0 ? max : 24;
    }

    /**
     * Unlike the max rule above, the first match wins in tool, weapon, armor order. A tool that is
     * also a weapon returns 30, and an unmatched item returns 20.
     */
    public static int getDualReinforcementThreshold(ItemStack stack) {
        if (isTool(stack)) return 30;
        if (isWeapon(stack) || isRangedWeapon(stack)) return 20;
        if (isArmor(stack)) return 5;
        return 20;
    }
    
    /**
     * Joins every matching category with "/" in weapon, ranged, armor, tool order, so a trident
     * yields "武器/远程" and an item with no match yields "装备".
     */
    public static String getReinforcementTypeName(ItemStack stack) {
        StringBuilder sb = new StringBuilder();
        if (isWeapon(stack)) sb.append("武器");
        if (isRangedWeapon(stack)) {
            if (sb.length() > 0) sb.append("/");
            sb.append("远程");
        }
        if (isArmor(stack)) {
            if (sb.length() > 0) sb.append("/");
            sb.append("盔甲");
        }
        if (isTool(stack)) {
            if (sb.length() > 0) sb.append("/");
            sb.append("工具");
        }
        return sb.length() > 0 ? sb.toString() : "装备";
    }
}
