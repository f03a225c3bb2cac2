/*
 * Tracks a level and an XP count on armor stacks in their item NBT, and turns the level into an
 * armor bonus stored as an attribute modifier. addXP adds experience, carries it across as many
 * levels as it covers up to MAX_LEVEL and saves both values; on a level-up it calls
 * updateArmorModifier and notifies the player. The XP curve is shared with weapons through
 * WeaponLeveling. updateArmorModifier keeps one bonus entry per armor slot, identified by a fixed
 * UUID, inside the stack's AttributeModifiers list.
 */
package com.example.template.armor;

import com.example.template.item.ItemTypeUtils;
import com.example.template.weapon.WeaponLeveling;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public class ArmorLeveling {

    /**
     * Keys on the stack's tag that hold the level as an int and, as a long, the leftover XP toward
     * the next level.
     */
    public static final String NBT_LEVEL = "ArmorLevel";
    public static final String NBT_XP = "ArmorXP";
    /**
     * Stored levels are clamped to 1..MAX_LEVEL when read, and addXP stops granting XP once this
     * level is reached.
     */
    public static final int MAX_LEVEL = 100;
    
    // UUIDs for Armor Modifiers, indexed by armor slot index (Feet, Legs, Chest, Head)
    // Using deterministic UUIDs to ensure the same modifier entry is updated/replaced rather than added multiple times.
    private static final UUID[] ARMOR_LEVEL_UUIDS = {
        UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c0"), // Feet
        UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c1"), // Legs
        UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c2"), // Chest
        UUID.fromString("c9c9c9c9-c9c9-c9c9-c9c9-c9c9c9c9c9c3")  // Head
    };

    public static boolean isArmor(ItemStack stack) {
        return ItemTypeUtils.isArmor(stack);
    }

    /**
     * A missing tag or key reads as level 1, and stored values are clamped, so a stored 0 reads as
     * 1 and a stored 250 reads as 100.
     */
    public static int getLevel(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(NBT_LEVEL)) {
            return Math.min(Math.max(1, tag.m_128451_(NBT_LEVEL)), MAX_LEVEL);
        }
        return 1;
    }

    /**
     * A missing value reads as 0, and a negative stored value is raised to 0.
     */
    public static long getXP(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(NBT_XP)) {
            return Math.max(0, tag.m_128454_(NBT_XP));
        }
        return 0;
    }

    public static long getXPForNextLevel(int currentLevel) {
        return WeaponLeveling.getXPForNextLevel(currentLevel);
    }
    
    // Armor bonus: 0.1% increase per level above 1
    // Applied via MULTIPLY_BASE attribute modifier on Armor attribute.
    public static float getArmorBonusPercentage(int level) {
        // Level 1 and below give no bonus; level 50 gives 49 × 0.001 = 0.049 (4.9%), and level 100
        // gives 0.099 (9.9%).
        if (level <= 1) return 0.0f;
        return (level - 1) * 0.001f;
    }

    /**
     * Ignored for non-armor stacks and for stacks already at MAX_LEVEL. The gain is added to the
     * leftover XP, and the loop subtracts each level's requirement in turn, so one large gain can
     * raise several levels; once MAX_LEVEL is hit the loop stops and any surplus stays stored.
     */
    public static void addXP(ItemStack stack, long amount, ServerPlayer player) {
        if (!isArmor(stack)) return;
        
        int currentLevel = getLevel(stack);
        if (currentLevel >= MAX_LEVEL) return;

        long currentXP = getXP(stack);
        long newXP = currentXP + amount;
        
        long needed = getXPForNextLevel(currentLevel);
        boolean leveledUp = false;
        
        while (newXP >= needed && currentLevel < MAX_LEVEL) {
            newXP -= needed;
            currentLevel++;
            leveledUp = true;
            needed = getXPForNextLevel(currentLevel);
        }
        
        // Save
        CompoundTag tag = stack.m_41784_(); // Ensures tag exists
        // Level and leftover XP are written back on every call, even when no level was gained.
        tag.m_128405_(NBT_LEVEL, currentLevel);
        tag.m_128356_(NBT_XP, newXP);
        
        // The modifier is refreshed only on a level-up, and the message shows the bonus to one
        // decimal place, e.g. level 12 gives (12 − 1) × 0.001 × 100 = 1.1%.
        if (leveledUp) {
            updateArmorModifier(stack, currentLevel);
            player.m_5661_(Component.m_237113_("§b盔甲升级！当前等级: " + currentLevel + " (+" + String.format("%.1f", getArmorBonusPercentage(currentLevel) * 100) + "% 护甲)"), true);
            // A sound is played at the player's position on the PLAYERS channel.
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * Does nothing unless the item is an ArmorItem whose slot is an armor slot; the slot's index
     * picks the fixed UUID, so each piece carries one bonus entry that later calls replace.
     */
    public static void updateArmorModifier(ItemStack stack, int level) {
        if (!(stack.m_41720_() instanceof ArmorItem armorItem)) return;
        
        EquipmentSlot slot = armorItem.m_40402_();
        if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) return;

        UUID modifierUUID = ARMOR_LEVEL_UUIDS[slot.m_20749_()];
        CompoundTag nbt = stack.m_41784_();
        
        float bonus = getArmorBonusPercentage(level);
        
        // If bonus is 0 (level 1) and no custom modifiers yet, we don't need to add anything.
        // But if we are leveling up, bonus > 0.
        if (bonus <= 0 && !nbt.m_128425_("AttributeModifiers", 9)) return;

        // 9 is the NBT list type id. Once a stack carries an AttributeModifiers list, that list is
        // used instead of the item's built-in modifiers, so the slot's defaults are copied in
        // first to keep them.
        if (!nbt.m_128425_("AttributeModifiers", 9)) {
            // Initialize with defaults
            Multimap<Attribute, AttributeModifier> defaults = stack.m_41720_().m_7167_(slot);
            ListTag listTag = new ListTag();
            
            // Add defaults
            defaults.forEach((attr, mod) -> {
                listTag.add(createModifierTag(attr, mod, slot));
            });
            
            // Add our level modifier
            if (bonus > 0) {
                AttributeModifier levelModifier = new AttributeModifier(modifierUUID, "Armor Level Bonus", bonus, AttributeModifier.Operation.MULTIPLY_BASE);
                listTag.add(createModifierTag(Attributes.f_22284_, levelModifier, slot));
            }
            nbt.m_128365_("AttributeModifiers", listTag);
        } else {
            // Update existing
            ListTag listTag = nbt.m_128437_("AttributeModifiers", 10);
            // The list is rebuilt rather than edited in place; 10 asks for compound elements, and
            // every entry except this slot's bonus is copied through unchanged.
            ListTag newListTag = new ListTag();
            boolean found = false;
            
            for (int i = 0; i < listTag.size(); i++) {
                CompoundTag tag = listTag.m_128728_(i);
                // Entries without a UUID are copied as they are.
                if (tag.m_128403_("UUID")) {
                    UUID id = tag.m_128342_("UUID");
                    if (modifierUUID.equals(id)) {
                        // The old bonus is replaced by one with the new value, or dropped when the
                        // bonus is 0, so a level-up updates the existing bonus instead of adding a
                        // second one.
                        if (bonus > 0) {
                            AttributeModifier levelModifier = new AttributeModifier(modifierUUID, "Armor Level Bonus", bonus, AttributeModifier.Operation.MULTIPLY_BASE);
                            newListTag.add(createModifierTag(Attributes.f_22284_, levelModifier, slot));
                            found = true;
                        }
                        continue; // Skip old entry
                    }
                }
                newListTag.add(tag);
            }
            
            // Appends the bonus when the list already existed but held no entry with this slot's
            // UUID.
            if (!found && bonus > 0) {
                AttributeModifier levelModifier = new AttributeModifier(modifierUUID, "Armor Level Bonus", bonus, AttributeModifier.Operation.MULTIPLY_BASE);
                newListTag.add(createModifierTag(Attributes.f_22284_, levelModifier, slot));
            }
            nbt.m_128365_("AttributeModifiers", newListTag);
        }
    }

    /**
     * Serialises the modifier, then adds the attribute's registry id and the slot name; a null
     * slot leaves the Slot key out.
     */
    private static CompoundTag createModifierTag(Attribute attr, AttributeModifier mod, EquipmentSlot slot) {
        CompoundTag tag = mod.m_22219_();
        tag.m_128359_("AttributeName", BuiltInRegistries.f_256951_.m_7981_(attr).toString());
        if (slot != null) {
            tag.m_128359_("Slot", slot.m_20751_());
        }
        return tag;
    }
}
