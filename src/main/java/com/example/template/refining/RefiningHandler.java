/*
 * Rolls, locks and applies up to three refining attributes on weapons, armor, shields and digging
 * tools, keeping them in the item's "RefinedAttributes" NBT list as compounds with a name, a
 * fractional value and a Locked flag. applyRandomRefining and handleRefining write a fresh list,
 * handleLocking marks one entry as locked, and all three then call updateRefinedAttributes. That
 * method turns the list into attribute modifiers in the item's "AttributeModifiers" NBT, using
 * UUIDs derived from the attribute and slot so earlier refined modifiers can be found and removed
 * first. hasAttribute and getAttributeValue only read the list. Older items that stored a plain
 * string list are cleared, migrated or read with a fixed fallback value, depending on the method.
 */
package com.example.template.refining;

import com.example.template.CommonClass;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public class RefiningHandler {

    /**
     * Swords, bows, crossbows and tridents count as weapons; armor, shields and digging tools are
     * tested separately by each public entry point.
     */
    private static boolean isWeapon(ItemStack stack) {
        return stack.m_41720_() instanceof SwordItem ||
               stack.m_41720_() instanceof BowItem ||
               stack.m_41720_() instanceof CrossbowItem ||
               stack.m_41720_() instanceof TridentItem;
    }

    /**
     * Gives an eligible item exactly three distinct unlocked attributes and replaces any earlier
     * list outright, whether entries were locked or not. Other item types are left untouched.
     */
    public static void applyRandomRefining(ItemStack targetItem, RandomSource random) {
        if (!isWeapon(targetItem) && !(targetItem.m_41720_() instanceof ArmorItem) && !(targetItem.m_41720_() instanceof ShieldItem) && !(targetItem.m_41720_() instanceof DiggerItem)) return; 
        CompoundTag tag = targetItem.m_41784_();
        List<RefinedAttribute> allAttributes = new ArrayList<>(Arrays.asList(RefinedAttribute.values()));
        // The order comes from Collections.shuffle's own randomness; the passed RandomSource is
        // used only for the values.
        Collections.shuffle(allAttributes);
        // There are twelve enum values, so three distinct types are always available.
        List<RefinedAttribute> selected = allAttributes.subList(0, 3); // 必定3条词条
        
        ListTag newListTag = new ListTag();
        for (RefinedAttribute attr : selected) {
            CompoundTag attrTag = new CompoundTag();
            attrTag.m_128359_("AttributeName", attr.name());
            // 10%概率掉落15%词条，否则5%-15%
            double value;
            // A roll under 0.10 gives exactly 0.15; otherwise the value is uniform in [0.05,
            // 0.15). For example, 0.4 from the second draw gives 0.05 + 0.04 = 0.09, shown as
            // "+9%".
            if (random.m_188501_() < 0.10f) {
                value = 0.15d;
            } else {
                value = 0.05d + random.m_188500_() * 0.10d;
            }
            attrTag.m_128347_("AttributeValue", value);
            attrTag.m_128379_("Locked", false);
            newListTag.add(attrTag);
        }
        tag.m_128365_("RefinedAttributes", newListTag);
        // Without this step the new list would be stored but no modifier would change until the
        // next update.
        updateRefinedAttributes(targetItem); // 立即应用属性
    }

    /**
     * Rerolls every unlocked attribute, keeping locked entries unchanged, and tops the list back
     * up to three. It returns false only for ineligible items.
     */
    public static boolean handleRefining(Player player, ItemStack targetItem, ItemStack stone) {
        if (!isWeapon(targetItem) && !(targetItem.m_41720_() instanceof ArmorItem) && !(targetItem.m_41720_() instanceof ShieldItem) && !(targetItem.m_41720_() instanceof DiggerItem)) return false;

        // Consume stone unless creative
        if (!player.m_150110_().f_35937_) {
            // The stone is used before the roll and on every path past the type check, since
            // nothing later can fail.
            stone.m_41774_(1);
        }

        CompoundTag tag = targetItem.m_41784_();

        // 1. Read Old Attributes
        List<CompoundTag> existingAttributes = new ArrayList<>();
        // Type 9 is a list tag; its entries are read as compounds (type 10).
        if (tag.m_128425_("RefinedAttributes", 9)) {
            ListTag listTag = tag.m_128437_("RefinedAttributes", 10);
            for (int i = 0; i < listTag.size(); i++) {
                existingAttributes.add(listTag.m_128728_(i));
            }
        } else if (tag.m_128425_("RefinedAttributes", 8)) {
            // An old string-list format is discarded, so the item is treated as having nothing
            // locked and gets three new rolls.
            tag.m_128473_("RefinedAttributes");
        }

        // 2. Filter Locked Attributes
        List<CompoundTag> lockedAttributes = new ArrayList<>();
        List<RefinedAttribute> lockedTypes = new ArrayList<>();
        for (CompoundTag attrTag : existingAttributes) {
            if (attrTag.m_128471_("Locked")) {
                lockedAttributes.add(attrTag);
                try {
                    // An unknown name keeps its locked entry in the list, but no type is excluded
                    // from the new rolls for it.
                    lockedTypes.add(RefinedAttribute.valueOf(attrTag.m_128461_("AttributeName")));
                } catch (Exception ignored) {}
            }
        }

        // 3. Calculate Needed New Attributes
        int needed = 3 - lockedAttributes.size();
        // More than three locked entries leaves nothing to roll; the extra locked entries are all
        // kept.
        if (needed < 0) needed = 0; 

        // 4. Generate New Attributes (Excluding Locked Types)
        List<RefinedAttribute> allAttributes = new ArrayList<>(Arrays.asList(RefinedAttribute.values()));
        // Removing locked types stops a new roll from duplicating one. For example, one locked
        // ARMOR leaves 11 types and 2 rolls.
        allAttributes.removeAll(lockedTypes); // Remove types already locked
        
        Collections.shuffle(allAttributes);
        // At most 3 types can be removed above and needed is 3 minus the locked count, so the
        // shuffled list always holds enough entries.
        List<RefinedAttribute> selected = allAttributes.subList(0, needed);

        // 5. Create New Tag List
        ListTag newListTag = new ListTag();
        
        // The same 10% / 5–15% distribution as applyRandomRefining, but drawn from a fresh
        // java.util.Random.
        Random random = new Random();
        
        // Add Locked Attributes First
        for (CompoundTag locked : lockedAttributes) {
            // Locked entries come first, so a later lock search sees the new rolls after them.
            newListTag.add(locked);
        }

        // Add Newly Generated Attributes
        for (RefinedAttribute attr : selected) {
            CompoundTag attrTag = new CompoundTag();
            attrTag.m_128359_("AttributeName", attr.name());
            double value;
            if (random.nextFloat() < 0.10f) {
                value = 0.15d;
            } else {
                value = 0.05d + random.nextDouble() * 0.10d;
            }
            attrTag.m_128347_("AttributeValue", value);
            // New entries are written without a Locked key; handleLocking reads a missing key as
            // false.
            newListTag.add(attrTag);
        }

        tag.m_128365_("RefinedAttributes", newListTag);
        
        updateRefinedAttributes(targetItem);
        // Plays the sound at the player's position for everyone nearby; a null player argument
        // keeps the player from being excluded.
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
        player.m_5661_(Component.m_237113_("§d洗炼成功！获得新词条！"), true);
        return true;
    }

    /**
     * Locks the unlocked attribute with the highest value, choosing at random among ties, and uses
     * a stone only when a lock is actually made.
     */
    public static boolean handleLocking(Player player, ItemStack targetItem, ItemStack stone) {
        if (!isWeapon(targetItem) && !(targetItem.m_41720_() instanceof ArmorItem) && !(targetItem.m_41720_() instanceof ShieldItem) && !(targetItem.m_41720_() instanceof DiggerItem)) return false;

        CompoundTag tag = targetItem.m_41784_();
        // Fails before any stone is used when the item was never refined.
        if (!tag.m_128441_("RefinedAttributes")) {
            player.m_5661_(Component.m_237113_("§c该物品没有洗炼属性，无法锁定！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return false;
        }
        
        // 1. Find highest value unlocked attribute
        ListTag listTag = tag.m_128437_("RefinedAttributes", 10);
        
        // Check for old format and auto-migrate
        if (listTag.isEmpty()) {
             // An empty compound read may mean the list holds strings; that format is rebuilt as
             // compounds instead of being locked.
             ListTag oldList = tag.m_128437_("RefinedAttributes", 8);
             if (!oldList.isEmpty()) {
                 // It's old format (String), convert it!
                 ListTag newList = new ListTag();
                 for (int i = 0; i < oldList.size(); i++) {
                     String name = oldList.m_128778_(i);
                     CompoundTag attrTag = new CompoundTag();
                     attrTag.m_128359_("AttributeName", name);
                     // The old format stored no values, so each migrated entry gets 0.10 (shown as
                     // "+10%").
                     attrTag.m_128347_("AttributeValue", 0.10); // Placeholder value
                     attrTag.m_128379_("Locked", false);
                     newList.add(attrTag);
                 }
                 tag.m_128365_("RefinedAttributes", newList);
                 updateRefinedAttributes(targetItem); // Update values
                 player.m_5661_(Component.m_237113_("§a已升级旧版洗炼属性，请再次使用锁定石。"), true);
                 // The player must use the stone again to lock an entry, now on the migrated list.
                 return false; // Don't consume stone
             } else {
                 player.m_5661_(Component.m_237113_("§c该物品没有洗炼属性，无法锁定！"), true);
                 return false;
             }
        }

        // Starting at -1 means the first unlocked entry always sets the maximum, because stored
        // values are never negative.
        double maxValue = -1.0;
        List<Integer> maxIndices = new ArrayList<>();

        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag attrTag = listTag.m_128728_(i);
            if (attrTag.m_128471_("Locked")) continue; // Skip already locked

            double val = attrTag.m_128459_("AttributeValue");
            // Values within 0.0001 count as equal. For example, 0.15, 0.08 and 0.15 end with
            // indices [0, 2], and one of them is picked below.
            if (val > maxValue + 0.0001) { // Use epsilon for safety
                maxValue = val;
                maxIndices.clear();
                maxIndices.add(i);
            } else if (Math.abs(val - maxValue) < 0.0001) {
                maxIndices.add(i);
            }
        }

        // Every entry is already locked, so nothing changes and no stone is used.
        if (maxIndices.isEmpty()) {
            player.m_5661_(Component.m_237113_("§c没有可锁定的属性（可能所有属性都已锁定）。"), true);
            return false;
        }

        // Consume stone unless creative
        if (!player.m_150110_().f_35937_) {
            // Reached only when a lockable entry exists, so failed attempts above keep the stone.
            stone.m_41774_(1);
        }

        // 2. Randomly pick one if tie
        int indexToLock = maxIndices.get(new Random().nextInt(maxIndices.size()));
        
        // 3. Apply Lock
        CompoundTag attrTag = listTag.m_128728_(indexToLock);
        // Only the Locked flag changes; name and value stay, so the rebuilt modifiers are the same
        // as before.
        attrTag.m_128379_("Locked", true);
        listTag.set(indexToLock, attrTag); // Update in list
        // Writes the list back under its key so the change is stored on the item's tag.
        tag.m_128365_("RefinedAttributes", listTag); // Save back to NBT

        updateRefinedAttributes(targetItem); // Reapply attribute modifiers
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 1.0F, 1.0F);
        
        // Feedback Message
        String name = attrTag.m_128461_("AttributeName");
        // An unknown stored name makes valueOf throw, and a plain message is shown instead of the
        // coloured line.
        try {
            RefinedAttribute attr = RefinedAttribute.valueOf(name);
            player.m_5661_(Component.m_237113_("§e成功锁定属性：")
                    .m_7220_(attr.getDisplayName(attrTag.m_128459_("AttributeValue")))
                    .m_130946_(" §l(已锁定)"), true);
        } catch (Exception e) {
            player.m_5661_(Component.m_237113_("§e成功锁定属性！"), true);
        }
        
        return true;
    }

    /**
     * Rebuilds the refined modifiers from the stored list. It does nothing if the list key is
     * missing or not a list.
     */
    public static void updateRefinedAttributes(ItemStack item) {
        CompoundTag tag = item.m_41784_();
        if (!tag.m_128425_("RefinedAttributes", 9)) return; // 9 is ListTag

        ListTag listTag = tag.m_128437_("RefinedAttributes", 10);
        
        // 确保物品有基础属性，防止被覆盖丢失
        // 如果没有 AttributeModifiers 标签，先尝试添加默认属性
        if (!tag.m_128425_("AttributeModifiers", 9)) {
             // The item's default modifiers for its slot are copied into NBT first, because NBT
             // modifiers take the place of an item's defaults; without this a refined sword would
             // lose its base damage.
             EquipmentSlot slot = getSlot(item);
             Multimap<Attribute, AttributeModifier> defaults = item.m_41720_().m_7167_(slot);
             for (Map.Entry<Attribute, AttributeModifier> entry : defaults.entries()) {
                 CommonClass.addAttributeModifierToNbt(item, entry.getKey(), entry.getValue(), slot);
             }
        }
        
        // 旧格式（字符串列表）的数据直接清除
        if (listTag.isEmpty() && !tag.m_128437_("RefinedAttributes", 8).isEmpty()) {
             // An old string list is removed here with no migration, so the item shows no refined
             // attributes until it is rerolled.
             tag.m_128473_("RefinedAttributes"); // Clear old bad data
             // Note: This wipes old refined stats until user re-rolls or locks.
             return; 
        }

        // 获取槽位
        EquipmentSlot slot = getSlot(item);
        
        // 移除旧的洗炼属性修饰符
        ListTag modifiers = tag.m_128437_("AttributeModifiers", 10);
        // Removes the modifier id of every enum value, not only those in the list, so
        // rerolled-away attributes stop applying too.
        for (RefinedAttribute attr : RefinedAttribute.values()) {
            // nameUUIDFromBytes gives the same UUID for the same text, so this id matches the one
            // applyAttribute wrote earlier.
            UUID uuid = UUID.nameUUIDFromBytes(("Refined:" + attr.name() + ":" + slot.m_20751_()).getBytes());
            removeModifier(modifiers, uuid);
        }
        
        // 应用新的属性
        for (int i = 0; i < listTag.size(); i++) {
            // Entries are applied in list order; a missing value key reads as 0.0.
            CompoundTag attrTag = listTag.m_128728_(i);
            String name = attrTag.m_128461_("AttributeName");
            double value = attrTag.m_128459_("AttributeValue");
            
            try {
                // A name no longer in the enum is skipped instead of stopping the remaining
                // entries.
                RefinedAttribute attr = RefinedAttribute.valueOf(name);
                applyAttribute(item, attr, value, slot);
            } catch (IllegalArgumentException ignored) {
               // 忽略未知的属性名
            }
        }
    }
    
    /**
     * Walks backwards so removing an entry does not shift the indices still to be checked;
     * duplicates with the same UUID are all removed.
     */
    private static void removeModifier(ListTag modifiers, UUID uuid) {
        for (int i = modifiers.size() - 1; i >= 0; i--) {
            CompoundTag modifierTag = modifiers.m_128728_(i);
            if (modifierTag.m_128403_("UUID")) {
                UUID id = modifierTag.m_128342_("UUID");
                if (uuid.equals(id)) {
                    modifiers.remove(i);
                }
            }
        }
    }
    
    /**
     * Maps a refined attribute to a vanilla attribute and adds one modifier under the shared
     * deterministic UUID.
     */
    private static void applyAttribute(ItemStack item, RefinedAttribute attr, double value, EquipmentSlot slot) {
        // 生成唯一 UUID，必须与存储时的逻辑一致，这样下次才能正确移除
        UUID uuid = UUID.nameUUIDFromBytes(("Refined:" + attr.name() + ":" + slot.m_20751_()).getBytes());
        
        // CRIT_CHANCE, CRIT_DAMAGE, JUMP_STRENGTH and UNDERWATER_SPEED have no case and add no
        // modifier here; their values are read only through hasAttribute and getAttributeValue.
        switch (attr) {
            case ATTACK_DAMAGE:
                // MULTIPLY_BASE adds the value times the base, so 0.12 raises base attack damage
                // by 12%.
                addAttribute(item, Attributes.f_22281_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case ARMOR:
                addAttribute(item, Attributes.f_22284_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case ATTACK_SPEED:
                addAttribute(item, Attributes.f_22283_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case ATTACK_KNOCKBACK:
                addAttribute(item, Attributes.f_22282_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case MAX_HEALTH:
                addAttribute(item, Attributes.f_22276_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case MOVEMENT_SPEED:
                addAttribute(item, Attributes.f_22279_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case ARMOR_TOUGHNESS:
                addAttribute(item, Attributes.f_22285_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case KNOCKBACK_RESISTANCE:
                // The only flat addition: 0.10 adds 0.10 knockback resistance directly instead of
                // a percentage.
                addAttribute(item, Attributes.f_22278_, uuid, value, AttributeModifier.Operation.ADDITION, slot);
                break;
            default:
                break;
        }
    }
    
    /**
     * Names the modifier after the attribute's registry path and passes it to CommonClass to store
     * in NBT for the slot.
     */
    private static void addAttribute(ItemStack item, Attribute attribute, UUID uuid, double amount, AttributeModifier.Operation operation, EquipmentSlot slot) {
        // 使用 ResourceLocation 路径作为名称后缀
        AttributeModifier modifier = new AttributeModifier(
            uuid,
            "Refined " + BuiltInRegistries.f_256951_.m_7981_(attribute).m_135815_(),
            amount,
            operation
        );
        CommonClass.addAttributeModifierToNbt(item, attribute, modifier, slot);
    }

    /**
     * Checks by enum name. It returns false when the item has no tag or no list.
     */
    public static boolean hasAttribute(ItemStack item, RefinedAttribute attr) {
        CompoundTag tag = item.m_41783_();
        if (tag == null || !tag.m_128425_("RefinedAttributes", 9)) return false;
        
        ListTag listTag = tag.m_128437_("RefinedAttributes", 10);
        // Safe check for old format
        if (listTag.isEmpty() && !tag.m_128437_("RefinedAttributes", 8).isEmpty()) {
             // Old string lists match by plain name, without migrating them.
             ListTag oldList = tag.m_128437_("RefinedAttributes", 8);
             for (int i = 0; i < oldList.size(); i++) {
                if (oldList.m_128778_(i).equals(attr.name())) {
                    return true;
                }
            }
            return false;
        }

        for (int i = 0; i < listTag.size(); i++) {
            if (listTag.m_128728_(i).m_128461_("AttributeName").equals(attr.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the fractional value (0.15 means 15%), or 0.0 when absent; old string entries give
     * 0.10, matching the migration value.
     */
    public static double getAttributeValue(ItemStack item, RefinedAttribute attr) {
        CompoundTag tag = item.m_41783_();
        if (tag == null || !tag.m_128425_("RefinedAttributes", 9)) return 0.0;
        
        ListTag listTag = tag.m_128437_("RefinedAttributes", 10);
         // Safe check for old format
        if (listTag.isEmpty() && !tag.m_128437_("RefinedAttributes", 8).isEmpty()) {
             ListTag oldList = tag.m_128437_("RefinedAttributes", 8);
             for (int i = 0; i < oldList.size(); i++) {
                if (oldList.m_128778_(i).equals(attr.name())) {
                    return 0.10; // fallback
                }
            }
            return 0.0;
        }

        // Only the first entry with a matching name counts.
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag attrTag = listTag.m_128728_(i);
            if (attrTag.m_128461_("AttributeName").equals(attr.name())) {
                return attrTag.m_128459_("AttributeValue");
            }
        }
        return 0.0;
    }
    
    /**
     * Armor uses its own equipment slot, shields use the offhand, and everything else uses the
     * main hand.
     */
    private static EquipmentSlot getSlot(ItemStack item) {
        if (item.m_41720_() instanceof ArmorItem) {
            return ((ArmorItem) item.m_41720_()).m_40402_();
        } else if (item.m_41720_() instanceof ShieldItem) {
            return EquipmentSlot.OFFHAND;
        }
        return EquipmentSlot.MAINHAND;
    }
}
