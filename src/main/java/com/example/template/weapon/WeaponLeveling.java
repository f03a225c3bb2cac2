/*
 * Keeps a per-stack weapon level from 1 to 100 and carried-over XP in two tags, together with the
 * shared XP curve and a damage bonus that grows per level plus milestone steps. Kill handlers turn
 * a monster rarity into XP with getXPFromRarity and pass it to addXP. addXP carries the XP across
 * thresholds and stores the result. On a level-up it rewrites the stack's AttributeModifiers list
 * through updateDamageModifier. That list holds the item's default main-hand modifiers plus one
 * damage modifier with a fixed UUID, so each later level-up can find and replace it. Ranged
 * weapons still level up but never get the damage modifier.
 */
package com.example.template.weapon;

import com.example.template.item.ItemTypeUtils;
import com.example.template.monster.MonsterRarity;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;

/**
 * 武器升级系统核心逻辑
 */
public class WeaponLeveling {

    public static final String NBT_LEVEL = "WeaponLevel";
    public static final String NBT_XP = "WeaponXP";

    public static final int MAX_LEVEL = 100;

    public static boolean isWeapon(ItemStack stack) {
        return ItemTypeUtils.isWeapon(stack) || ItemTypeUtils.isRangedWeapon(stack);
    }

    public static int getLevel(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(NBT_LEVEL)) {
            return 1;
        }
        // Clamped into 1..100 whatever value is stored.
        return Math.min(Math.max(1, tag.m_128451_(NBT_LEVEL)), MAX_LEVEL);
    }

    public static long getXP(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(NBT_XP)) {
            return 0;
        }
        return Math.max(0, tag.m_128454_(NBT_XP));
    }

    public static long getXPForNextLevel(int currentLevel) {
        // Returning 0 at the cap means any XP would meet the threshold, so loops must also test
        // the level.
        if (currentLevel >= MAX_LEVEL) return 0;
        // 1级到2级需要100点数
        if (currentLevel == 1) return 100;
        // 其余等级升级所需经验递增：120 * (1 + 0.18 * (等级 - 1))
        // 即 2级->3级需要141等
        return (long) (120 * (1 + 0.18 * (currentLevel - 1)));
    }

    /**
     * 获取伤害加成百分比
     * 所有武器：每级 +0.2%，并在里程碑等级获得额外加成（合计）
     * 10级：+2.2%
     * 20级：+4.7%
     * 30级：+7.3%
     * 40级：+10.0%
     * 50级：+12.8%
     * 60级：+15.7%
     * 70级：+18.7%
     * 80级：+21.9%
     * 90级：+25.3%
     * 100级：+29.8%
     */
    public static float getDamageBonusPercentage(int level) {
        if (level <= 1) return 0.0f;
        
        // 基础每级加成
        float bonus = (level - 1) * 0.002f;
        
        // 里程碑额外加成
        if (level >= 10) bonus += 0.004f;
        if (level >= 20) bonus += 0.005f;
        if (level >= 30) bonus += 0.006f;
        if (level >= 40) bonus += 0.007f;
        if (level >= 50) bonus += 0.008f;
        if (level >= 60) bonus += 0.009f;
        if (level >= 70) bonus += 0.010f;
        if (level >= 80) bonus += 0.012f;
        if (level >= 90) bonus += 0.014f;
        // The milestone steps sum to 0.100, so level 100 gives 99 × 0.002 + 0.100 = 0.298, and
        // level 20 gives 19 × 0.002 + 0.004 + 0.005 = 0.047.
        if (level >= 100) bonus += 0.025f;
        
        // The result is a fraction, not a percent. Messages multiply it by 100, while the damage
        // modifier uses it directly.
        return bonus;
    }

    public static long getXPFromRarity(MonsterRarity rarity) {
        // Switching on a null rarity throws NullPointerException, so callers must pass a non-null
        // value.
        return switch (rarity) {
            case COMMON -> 1;
            case UNCOMMON -> 10;
            case RARE -> 50;
            case EPIC -> 300;
            case LEGENDARY -> 1500;
            case MYTHIC -> 10000;
            // Any other constant yields 0 XP, which the kill handler treats as no gain.
            default -> 0;
        };
    }

    public static void addXP(ItemStack stack, long amount, ServerPlayer player) {
        if (!isWeapon(stack)) return;

        int currentLevel = getLevel(stack);
        // A maxed weapon gets no XP and no message.
        if (currentLevel >= MAX_LEVEL) return;

        long currentXP = getXP(stack);
        long newXP = currentXP + amount;
        long xpForNext = getXPForNextLevel(currentLevel);

        boolean leveledUp = false;
        // From level 1 with 0 XP, adding 250 spends 100 to reach level 2 and 141 to reach level 3,
        // leaving level 3 with 9 XP stored.
        while (newXP >= xpForNext && currentLevel < MAX_LEVEL) {
            newXP -= xpForNext;
            currentLevel++;
            leveledUp = true;
            xpForNext = getXPForNextLevel(currentLevel);
        }

        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(NBT_LEVEL, currentLevel);
        tag.m_128356_(NBT_XP, newXP);

        if (leveledUp) {
            // The modifier is rebuilt only when the level changed, since the bonus depends on the
            // level alone.
            updateDamageModifier(stack, currentLevel);
            player.m_5661_(Component.m_237113_("§6武器升级！当前等级: " + currentLevel + " (+" + String.format("%.1f", getDamageBonusPercentage(currentLevel) * 100) + "% 伤害)"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
        } else {
            // Without a level-up, the player sees the gain and the progress toward the current
            // threshold, such as 150 of 163 at level 3.
            player.m_5661_(Component.m_237113_("§a武器获得经验: +" + amount + " (" + newXP + "/" + xpForNext + ")"), true);
        }
    }

    /**
     * Fixed id that marks the level damage modifier inside the AttributeModifiers list. If it
     * changed, existing stacks would keep an entry that no longer matches, and a second one would
     * be added.
     */
    private static final UUID WEAPON_LEVEL_DAMAGE_UUID = UUID.fromString("b8b8b8b8-b8b8-b8b8-b8b8-b8b8b8b8b8b8");

    /**
     * 更新武器属性修饰符
     * 为了避免覆盖原版属性，我们将基础属性复制到 NBT 中，然后添加额外的等级加成
     */
    public static void updateDamageModifier(ItemStack stack, int level) {
        CompoundTag nbt = stack.m_41784_();
        
        float bonus = getDamageBonusPercentage(level);
        // Any ProjectileWeaponItem counts as ranged and never carries the level modifier.
        boolean isRangedOnly = stack.m_41720_() instanceof ProjectileWeaponItem;
        
        // Type 9 is the NBT list type. With no bonus and no list yet there is nothing to keep or
        // remove, so a level-1 weapon gets no list.
        if (bonus <= 0.0f && !nbt.m_128425_("AttributeModifiers", 9)) {
            return;
        }

        // 如果 NBT 中没有属性修饰符，则先从物品获取默认修饰符并存入
        if (!nbt.m_128425_("AttributeModifiers", 9)) {
            // These defaults are copied only once. Later calls edit the stored list and never read
            // the item's defaults again.
            Multimap<Attribute, AttributeModifier> defaults = stack.m_41720_().m_7167_(EquipmentSlot.MAINHAND);
            ListTag listTag = new ListTag();
            defaults.forEach((attr, mod) -> {
                listTag.add(createModifierTag(attr, mod, EquipmentSlot.MAINHAND));
            });
            
            // 添加等级加成（远程武器不影响）
            if (bonus > 0.0f && !isRangedOnly) {
                // MULTIPLY_BASE scales the attribute's base value, so a bonus of 0.298 adds 29.8
                // percent of base damage.
                AttributeModifier levelModifier = new AttributeModifier(
                        WEAPON_LEVEL_DAMAGE_UUID,
                        "Weapon Level Bonus",
                        bonus,
                        AttributeModifier.Operation.MULTIPLY_BASE
                );
                listTag.add(createModifierTag(Attributes.f_22281_, levelModifier, EquipmentSlot.MAINHAND));
            }
            nbt.m_128365_("AttributeModifiers", listTag);
        } else {
            // NBT 中已经有了，我们需要更新等级加成部分（如果存在则更新，不存在则添加）
            ListTag listTag = nbt.m_128437_("AttributeModifiers", 10);
            ListTag newListTag = new ListTag();
            boolean found = false;
            
            for (int i = 0; i < listTag.size(); i++) {
                CompoundTag tag = listTag.m_128728_(i);
                // Only an entry whose UUID equals the fixed id is replaced, or dropped for ranged
                // weapons or a zero bonus. Every other entry, with or without a UUID, is copied
                // unchanged.
                if (tag.m_128403_("UUID")) {
                    UUID id = tag.m_128342_("UUID");
                    if (WEAPON_LEVEL_DAMAGE_UUID.equals(id)) {
                        if (bonus > 0.0f && !isRangedOnly) {
                            AttributeModifier levelModifier = new AttributeModifier(
                                    WEAPON_LEVEL_DAMAGE_UUID,
                                    "Weapon Level Bonus",
                                    bonus,
                                    AttributeModifier.Operation.MULTIPLY_BASE
                            );
                            newListTag.add(createModifierTag(Attributes.f_22281_, levelModifier, EquipmentSlot.MAINHAND));
                            found = true;
                        }
                        // 如果是远程武器但存在旧的等级加成，直接跳过（删除它）
                    } else {
                        newListTag.add(tag);
                    }
                } else {
                    newListTag.add(tag);
                }
            }
            
            // Adds the modifier when the stored list had no matching entry, for example a list
            // written while the bonus was 0 or the item counted as ranged.
            if (!found && bonus > 0.0f && !isRangedOnly) {
                AttributeModifier levelModifier = new AttributeModifier(
                        WEAPON_LEVEL_DAMAGE_UUID,
                        "Weapon Level Bonus",
                        bonus,
                        AttributeModifier.Operation.MULTIPLY_BASE
                );
                newListTag.add(createModifierTag(Attributes.f_22281_, levelModifier, EquipmentSlot.MAINHAND));
            }
            nbt.m_128365_("AttributeModifiers", newListTag);
        }
    }

    private static CompoundTag createModifierTag(Attribute attr, AttributeModifier mod, EquipmentSlot slot) {
        // Extends the modifier's own serialized tag with the attribute's registry id as text and,
        // when a slot is given, the slot name.
        CompoundTag tag = mod.m_22219_();
        tag.m_128359_("AttributeName", BuiltInRegistries.f_256951_.m_7981_(attr).toString());
        if (slot != null) {
            tag.m_128359_("Slot", slot.m_20751_());
        }
        return tag;
    }
}
