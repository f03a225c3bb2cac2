/*
 * Recomputes a server player's talent and upgrade bonuses and writes them onto the player's
 * attribute instances as modifiers. updateAttributes reads talent flags and values from
 * TalentData, per-player numbers from PlayerExtension persistent data, and state of the player and
 * level. It folds these into flat and multiplier sums and passes each sum to updateAttribute under
 * a fixed UUID, then ends with applyEmeraldUpgrades, which does the same for levels stored on held
 * and worn item stacks. Because each modifier is found by its constant UUID and replaced, repeated
 * calls leave one modifier per id holding the latest value. Some talents also apply or remove mob
 * effects as a side effect.
 */
package com.example.template.talent;

import com.example.template.extension.PlayerExtension;
import com.example.template.item.ItemTypeUtils;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

public class TalentAttributeHandler {
    // UUIDs for modifiers
    private static final UUID HEALTH_MODIFIER_ID = UUID.fromString("78901234-5678-9012-3456-789012345678");
    /**
     * Each multiplier id is kept apart from the flat id on the same attribute because
     * updateAttribute finds modifiers by id; sharing one id would let the flat and multiplier
     * values overwrite each other.
     */
    private static final UUID HEALTH_MULTIPLIER_ID = UUID.fromString("78901234-5678-9012-3456-789012345679");
    private static final UUID DEFENSE_MODIFIER_ID = UUID.fromString("89012345-6789-0123-4567-890123456789");
    private static final UUID DEFENSE_MULTIPLIER_ID = UUID.fromString("89012345-6789-0123-4567-890123456790");
    private static final UUID ATTACK_MODIFIER_ID = UUID.fromString("90123456-7890-1234-5678-901234567890");
    private static final UUID ATTACK_MULTIPLIER_ID = UUID.fromString("90123456-7890-1234-5678-901234567891");
    private static final UUID SPEED_MODIFIER_ID = UUID.fromString("01234567-8901-2345-6789-012345678901");
    private static final UUID LEGEND_SPEED_MULTIPLIER_ID = UUID.fromString("01234567-8901-2345-6789-012345678902");
    private static final UUID KNOCKBACK_RES_MODIFIER_ID = UUID.fromString("12345678-9012-3456-7890-123456789012");
    private static final UUID TOUGHNESS_MODIFIER_ID = UUID.fromString("23456789-0123-4567-8901-234567890123");
    private static final UUID ATTACK_SPEED_MODIFIER_ID = UUID.fromString("34567890-1234-5678-9012-345678901234");
    private static final UUID LEGEND_ATTACK_SPEED_MULTIPLIER_ID = UUID.fromString("34567890-1234-5678-9012-345678901235");
    private static final UUID JUMP_STRENGTH_MODIFIER_ID = UUID.fromString("45678901-2345-6789-0123-456789012345");
    private static final UUID LUCK_MODIFIER_ID = UUID.fromString("56789012-3456-7890-1234-567890123456");
    private static final UUID LEGEND_HEALTH_MULTIPLIER_ID = UUID.fromString("67890123-4567-8901-2345-678901234567");
    private static final UUID LEGEND_ATTACK_MULTIPLIER_ID = UUID.fromString("78901234-5678-9012-3456-789012345680");
    private static final UUID LEGEND_DEFENSE_MULTIPLIER_ID = UUID.fromString("89012345-6789-0123-4567-890123456791");
    
    
    /**
     * Every sum below starts at zero on each call. A talent that is lost or a condition that
     * lapses therefore yields 0, and updateAttribute then removes the old modifier instead of
     * leaving a stale bonus.
     */
    public static void updateAttributes(ServerPlayer player) {
        
        float healthFlat = TalentData.getTalentValue(player, TalentType.HEALTH);
        updateAttribute(player, Attributes.f_22276_, HEALTH_MODIFIER_ID, "Talent Health Flat", healthFlat, AttributeModifier.Operation.ADDITION);

        
        float healthMulti = 0f;
        // Multipliers are fractions applied with MULTIPLY_BASE. Holding both ULTIMATE_TANK and
        // ULTIMATE_TITAN gives 0.5 + 0.25 = 0.75 before allStatMulti is added.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TANK)) healthMulti += 0.5f;
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TITAN)) healthMulti += 0.25f;
        
        
        float legendHealthFlat = 0f;
        if (TalentData.hasTalent(player, TalentType.LEGEND_MOUNTAIN_GIANT)) legendHealthFlat += 200.0f; 
        // A player that is not a PlayerExtension skips the stored ScarletDevilHP value rather than
        // failing; the same pattern guards every persistent-data read below.
        if (TalentData.hasTalent(player, TalentType.LEGEND_SCARLET_DEVIL) && player instanceof PlayerExtension ext) {
            legendHealthFlat += ext.getPersistentData().m_128457_("ScarletDevilHP"); 
        }
        // This flat health modifier has its own literal UUID, separate from HEALTH_MODIFIER_ID, so
        // both flat modifiers stack. For example, LEGEND_MOUNTAIN_GIANT with a stored
        // ScarletDevilHP of 30 gives 230.
        updateAttribute(player, Attributes.f_22276_, UUID.fromString("67890123-4567-8901-2345-678901234568"), "Legend Health Flat", legendHealthFlat, AttributeModifier.Operation.ADDITION);
        

        
        // allStatMulti is later added to the health, defense, attack and speed multipliers.
        // extraAttackMulti and extraDefenseMulti reach only their own stat, and extraFlySpeedMulti
        // is written to Attributes.f_22280_ near the end.
        float allStatMulti = 0f; 
        float extraAttackMulti = 0f;
        float extraDefenseMulti = 0f;
        float extraFlySpeedMulti = 0f; 

        if (TalentData.hasTalent(player, TalentType.LEGEND_STORM_LORD)) extraFlySpeedMulti += 0.3f;
        // The SEA_SOVEREIGN bonus counts only while player.m_20069_() is true, so it can appear
        // and vanish between calls.
        if (TalentData.hasTalent(player, TalentType.LEGEND_SEA_SOVEREIGN) && player.m_20069_()) {
            extraAttackMulti += 0.5f;
            extraDefenseMulti += 0.2f;
        }
        
        
        if (TalentData.hasTalent(player, TalentType.LEGEND_BATTLE_GOD) && player instanceof PlayerExtension ext) {
            
            allStatMulti += ext.getPersistentData().m_128457_("BattleGodStackBonus");
        }
        if (TalentData.hasTalent(player, TalentType.LEGEND_DRAGON_SLAYER) && player instanceof PlayerExtension ext) {
             allStatMulti += ext.getPersistentData().m_128457_("StolenStats");
        }
        if (TalentData.hasTalent(player, TalentType.LEGEND_NIGHT_STALKER) && player.m_9236_().m_46803_(player.m_20183_()) < 7) {
             allStatMulti += 0.3f;
        }
        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE) && player instanceof PlayerExtension ext) {
             long flyTime = ext.getPersistentData().m_128454_("ValkyrieFlyTime");
             // The bonus holds while m_46467_() minus the stored ValkyrieFlyTime is under 400.
             // With a stored 1000 it applies at 1350 (350) and stops at 1400.
             if (player.m_9236_().m_46467_() - flyTime < 400) allStatMulti += 0.2f;
        }

        
        
        
         // Biome count is scaled by 0.01 and capped at 0.4, so 25 biomes give 0.25 and 60 give
         // 0.4. The same talent adds a second, chunk-based bonus further down, and both are
         // summed.
         if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_EXPLORER) && player instanceof PlayerExtension ext) {
              int biomeCount = ext.getPersistentData().m_128451_("ExploredBiomesCount");
              allStatMulti += Math.min(biomeCount * 0.01f, 0.4f); 
         }
         if (TalentData.hasTalent(player, TalentType.LEGEND_DIMENSION_TRAVELER) && player instanceof PlayerExtension ext) {
             long lastTeleport = ext.getPersistentData().m_128454_("LastDimTravelTime");
             // Same window pattern as Valkyrie, but with a 600 span and a larger 0.5 bonus.
             if (player.m_9236_().m_46467_() - lastTeleport < 600) allStatMulti += 0.5f; 
         }

         
         
         
         if (TalentData.hasTalent(player, TalentType.LEGEND_THUNDER_FLASH) && player instanceof PlayerExtension ext) {
             // This goes into extraAttackMulti, so it raises only the attack multiplier, not the
             // other stats.
             extraAttackMulti += ext.getPersistentData().m_128457_("ThunderFlashAttackBonus"); 
         }
         if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_HARVESTER) && player instanceof PlayerExtension ext) {
              int souls = ext.getPersistentData().m_128451_("SoulHarvesterCount");
              // No upper bound is applied here, so 10 souls give 0.5 and 40 souls give 2.0.
              allStatMulti += souls * 0.05f; 
         }
         if (TalentData.hasTalent(player, TalentType.LEGEND_EARTH_MASTER) && player.m_20096_()) {
             
             // The effect is re-created on each qualifying call with duration 40 and amplifier 0.
             // It persists only while calls keep renewing it.
             player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 0, false, false));
             
         }
         // This runs only when m_46467_() is a multiple of 20. For example, 1200 qualifies and
         // 1201 does not.
         if (TalentData.hasTalent(player, TalentType.LEGEND_LIGHT_GUARDIAN) && player.m_9236_().m_46467_() % 20 == 0) {
             
             player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false));
             
             
             
              // At most one effect is removed per qualifying call: the first in stream order whose
              // m_19544_().m_19486_() is false.
              player.m_21220_().stream().filter(e -> !e.m_19544_().m_19486_()).findFirst().ifPresent(e -> player.m_21195_(e.m_19544_()));
         }

         
         // Matching is by substring of the biome holder's string form. The else-if keeps the
         // NATURE_SPIRIT bonus at 0.5 even if both words appear.
         String biome = player.m_9236_().m_204166_(player.m_20183_()).toString();
         if (TalentData.hasTalent(player, TalentType.LEGEND_NATURE_SPIRIT) && biome.contains("forest")) {
             allStatMulti += 0.5f; 
         } else if (TalentData.hasTalent(player, TalentType.LEGEND_NATURE_SPIRIT) && biome.contains("plains")) {
              allStatMulti += 0.5f;
         }
         
         if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_EXPLORER) && player instanceof PlayerExtension ext) {
              int explored = ext.getPersistentData().m_128451_("ExploredChunks"); 
               // Chunks are scaled by 0.00001 and capped at 0.5, so 10000 chunks give 0.1 and the
               // cap is reached at 50000.
               allStatMulti += Math.min(explored * 0.00001f, 0.5f);
         }
         
        
        // allStatMulti must be complete before this point, because health is the first of the four
        // stats that share it.
        healthMulti += allStatMulti;
        updateAttribute(player, Attributes.f_22276_, HEALTH_MULTIPLIER_ID, "Talent Health Multiplier", healthMulti, AttributeModifier.Operation.MULTIPLY_BASE);
        

        
        float defenseFlat = TalentData.getTalentValue(player, TalentType.DEFENSE);
        if (TalentData.hasTalent(player, TalentType.LEGEND_BLOOD_DEMON)) {
             
             // The missing fraction is scaled to a flat bonus. With m_21233_() at 20 and
             // m_21223_() at 5, the fraction is 0.75 and defense gains 75.
             float missingPercent = (player.m_21233_() - player.m_21223_()) / player.m_21233_();
             defenseFlat += missingPercent * 100.0f;
        }
        updateAttribute(player, Attributes.f_22284_, DEFENSE_MODIFIER_ID, "Talent Defense Flat", defenseFlat, AttributeModifier.Operation.ADDITION);
        
        
        float defenseMulti = 0f;
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TITAN)) defenseMulti += 0.25f;
        // Defense also takes extraDefenseMulti, which only SEA_SOVEREIGN contributes.
        defenseMulti += allStatMulti + extraDefenseMulti; 
        updateAttribute(player, Attributes.f_22284_, DEFENSE_MULTIPLIER_ID, "Talent Defense Multiplier", defenseMulti, AttributeModifier.Operation.MULTIPLY_BASE);
        
        
        float attackFlat = TalentData.getTalentValue(player, TalentType.ATTACK);
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_DRAGON_BLOOD)) attackFlat += 6.0f;
        updateAttribute(player, Attributes.f_22281_, ATTACK_MODIFIER_ID, "Talent Attack Flat", attackFlat, AttributeModifier.Operation.ADDITION);
        
        
        float attackMulti = 0f;
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TITAN)) attackMulti += 0.25f;
        if (TalentData.hasTalent(player, TalentType.LEGEND_WIND_WALKER)) {
             // This read happens before the Attributes.f_22279_ modifier is rewritten further
             // down. Whatever it returns reflects speed modifiers as they stood before this call's
             // speed update.
             attackMulti += (float)player.m_21133_(Attributes.f_22279_); 
        }
        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE) && player instanceof PlayerExtension ext) {
             long invulTime = ext.getPersistentData().m_128454_("ValkyrieInvulTime");
             // Inside a 60-unit window after ValkyrieInvulTime, 100 is subtracted. With no other
             // bonuses, attackMulti becomes -100.0, and MULTIPLY_BASE then subtracts 100 times the
             // base value.
             if (player.m_9236_().m_46467_() - invulTime < 60) extraAttackMulti -= 100.0f; 
        }
        attackMulti += allStatMulti + extraAttackMulti;
        updateAttribute(player, Attributes.f_22281_, ATTACK_MULTIPLIER_ID, "Talent Attack Multiplier", attackMulti, AttributeModifier.Operation.MULTIPLY_BASE);

        
        // Unlike health, defense and attack, the SPEED talent value is used as a MULTIPLY_BASE
        // fraction rather than a flat addition.
        float speedMulti = TalentData.getTalentValue(player, TalentType.SPEED);
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_RANGER)) speedMulti += 0.3f;
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_EXPLORER)) speedMulti += 0.5f;
        if (TalentData.hasTalent(player, TalentType.LEGEND_ASURA) && player instanceof PlayerExtension ext) {
             // AsuraStackBonus is read again for attack speed below, so one stored value feeds two
             // attributes.
             float asuraStack = ext.getPersistentData().m_128457_("AsuraStackBonus");
             speedMulti += asuraStack; 
        }
        speedMulti += allStatMulti; 
        updateAttribute(player, Attributes.f_22279_, SPEED_MODIFIER_ID, "Talent Speed Bonus", speedMulti, AttributeModifier.Operation.MULTIPLY_BASE);
        
        
        float kbValue = TalentData.getTalentValue(player, TalentType.KNOCKBACK_RES);
        // Holding either talent, or both, adds 1.0 exactly once.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TITAN) || TalentData.hasTalent(player, TalentType.LEGEND_FORTRESS_COMMANDER)) {
            kbValue += 1.0f;
        }
        updateAttribute(player, Attributes.f_22278_, KNOCKBACK_RES_MODIFIER_ID, "Talent Knockback Res Bonus", kbValue, AttributeModifier.Operation.ADDITION);
        
        
        float attackSpeedMulti = TalentData.getTalentValue(player, TalentType.ATTACK_SPEED);
        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE)) attackSpeedMulti += 0.5f;
        // This and the Asura modifier below use separate ids, so they stack. ATTACK_SPEED 0.1 plus
        // Valkyrie 0.5 gives 0.6 here, and an Asura stack of 0.3 adds another 0.3 of base.
        updateAttribute(player, Attributes.f_22283_, ATTACK_SPEED_MODIFIER_ID, "Talent Attack Speed Bonus", attackSpeedMulti, AttributeModifier.Operation.MULTIPLY_BASE);
        
        float legendAttackSpeedMulti = 0f;
        if (TalentData.hasTalent(player, TalentType.LEGEND_ASURA) && player instanceof PlayerExtension ext) {
             legendAttackSpeedMulti += ext.getPersistentData().m_128457_("AsuraStackBonus");
        }
        updateAttribute(player, Attributes.f_22283_, LEGEND_ATTACK_SPEED_MULTIPLIER_ID, "Legend Attack Speed Multiplier", legendAttackSpeedMulti, AttributeModifier.Operation.MULTIPLY_BASE);

        
        // The flying speed modifier also uses a literal UUID; only LEGEND_STORM_LORD feeds it.
        updateAttribute(player, Attributes.f_22280_, UUID.fromString("45678901-2345-6789-0123-456789012346"), "Talent Flying Speed Bonus", extraFlySpeedMulti, AttributeModifier.Operation.MULTIPLY_BASE);

        
        
        
        // The emerald bonuses touch some of the same attributes, Attributes.f_22281_ and f_22284_,
        // but under their own ids, so neither set replaces the other.
        applyEmeraldUpgrades(player);
    }

    /**
     * Returns without change when the player has no instance for the attribute. An existing
     * modifier whose amount already equals value is left in place. Otherwise the old one is
     * removed and a new one is added only if value is non-zero, so passing 0 clears the modifier.
     */
    private static void updateAttribute(ServerPlayer player, Attribute attribute, UUID id, String name, double value, AttributeModifier.Operation operation) {
        AttributeInstance inst = player.m_21051_(attribute);
        if (inst != null) {
            AttributeModifier existing = inst.m_22111_(id);
            if (existing != null) {
                
                // Only the amount is compared, with exact equality after widening to double. A
                // change in name or operation alone will not replace an existing modifier.
                if (existing.m_22218_() == value) return;
                inst.m_22120_(id);
            }
            if (value != 0) {
                inst.m_22118_(new AttributeModifier(id, name, value, operation));
            }
        }
    }
    
    
    /**
     * Each hand and each armor slot has its own id, so bonuses from different items never share
     * one modifier.
     */
    private static final UUID EMERALD_ATTACK_MAINHAND_ID = UUID.fromString("11111111-1111-1111-1111-111111111111");
    private static final UUID EMERALD_ATTACK_OFFHAND_ID = UUID.fromString("22222222-2222-2222-2222-222222222222");
    private static final UUID EMERALD_ATTACK_MAINHAND_PCT_ID = UUID.fromString("33333333-3333-3333-3333-333333333333");
    private static final UUID EMERALD_ARMOR_HEAD_ID = UUID.fromString("44444444-4444-4444-4444-444444444441");
    private static final UUID EMERALD_ARMOR_CHEST_ID = UUID.fromString("44444444-4444-4444-4444-444444444442");
    private static final UUID EMERALD_ARMOR_LEGS_ID = UUID.fromString("44444444-4444-4444-4444-444444444443");
    private static final UUID EMERALD_ARMOR_FEET_ID = UUID.fromString("44444444-4444-4444-4444-444444444444");
    private static final UUID EMERALD_TOUGHNESS_HEAD_ID = UUID.fromString("55555555-5555-5555-5555-555555555551");
    private static final UUID EMERALD_TOUGHNESS_CHEST_ID = UUID.fromString("55555555-5555-5555-5555-555555555552");
    private static final UUID EMERALD_TOUGHNESS_LEGS_ID = UUID.fromString("55555555-5555-5555-5555-555555555553");
    private static final UUID EMERALD_TOUGHNESS_FEET_ID = UUID.fromString("55555555-5555-5555-5555-555555555554");
    private static final UUID EMERALD_SHIELD_ARMOR_MAINHAND_ID = UUID.fromString("66666666-6666-6666-6666-666666666661");
    private static final UUID EMERALD_SHIELD_ARMOR_OFFHAND_ID = UUID.fromString("66666666-6666-6666-6666-666666666662");

    /**
     * Recomputes per-item bonuses from the stack in each hand and the four inventory entries in
     * f_35975_. Every slot is written on every call, either with its value or with 0, so bonuses
     * vanish once an item is removed or stops qualifying.
     */
    private static void applyEmeraldUpgrades(ServerPlayer player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();

        // Stacks for which m_41782_() is false count as level 0.
        int mainLevel = main.m_41782_() ? main.m_41783_().m_128451_("EmeraldUpgradeLevel") : 0;
        int offLevel = off.m_41782_() ? off.m_41783_().m_128451_("EmeraldUpgradeLevel") : 0;

        
        boolean mainIsWeapon = ItemTypeUtils.isWeapon(main);
        boolean offIsWeapon = ItemTypeUtils.isWeapon(off);
        // Negative levels clamp to 0. A main-hand weapon at level 12 adds 12 flat, and a
        // non-weapon gets 0, which removes the modifier.
        double mainAttackBonus = mainIsWeapon ? Math.max(0, mainLevel) : 0;
        double offAttackBonus = offIsWeapon ? Math.max(0, offLevel) : 0;
        updateAttribute(player, Attributes.f_22281_, EMERALD_ATTACK_MAINHAND_ID, "Emerald Attack Mainhand", mainAttackBonus, AttributeModifier.Operation.ADDITION);
        updateAttribute(player, Attributes.f_22281_, EMERALD_ATTACK_OFFHAND_ID, "Emerald Attack Offhand", offAttackBonus, AttributeModifier.Operation.ADDITION);

        
        // Only the main hand gets the percentage. Level 24 or higher yields 0.10 with
        // MULTIPLY_TOTAL, while level 23 yields 0 and clears it.
        double mainAttackPct = (mainIsWeapon && mainLevel >= 24) ? 0.10 : 0.0;
        updateAttribute(player, Attributes.f_22281_, EMERALD_ATTACK_MAINHAND_PCT_ID, "Emerald Attack Mainhand Percent", mainAttackPct, AttributeModifier.Operation.MULTIPLY_TOTAL);

        
        for (int i = 0; i < 4; i++) {
            ItemStack armor = player.m_150109_().f_35975_.get(i);
            if (ItemTypeUtils.isArmor(armor)) {
                int armorLevel = armor.m_41782_() ? armor.m_41783_().m_128451_("EmeraldUpgradeLevel") : 0;
                UUID armorId, toughnessId;
                String slot;
                // Index 0 maps to Feet, 1 to Legs and 2 to Chest; default covers index 3 as Head.
                switch (i) {
                    case 0: armorId = EMERALD_ARMOR_FEET_ID; toughnessId = EMERALD_TOUGHNESS_FEET_ID; slot = "Feet"; break;
                    case 1: armorId = EMERALD_ARMOR_LEGS_ID; toughnessId = EMERALD_TOUGHNESS_LEGS_ID; slot = "Legs"; break;
                    case 2: armorId = EMERALD_ARMOR_CHEST_ID; toughnessId = EMERALD_TOUGHNESS_CHEST_ID; slot = "Chest"; break;
                    default: armorId = EMERALD_ARMOR_HEAD_ID; toughnessId = EMERALD_TOUGHNESS_HEAD_ID; slot = "Head"; break;
                }
                updateAttribute(player, Attributes.f_22284_, armorId, "Emerald Armor " + slot, Math.max(0, armorLevel), AttributeModifier.Operation.ADDITION);
                
                // Toughness is a fixed 1.0 from level 8 upward, not scaled by level. Level 7 gives
                // 0, which removes it.
                updateAttribute(player, Attributes.f_22285_, toughnessId, "Emerald Toughness " + slot, (armorLevel >= 8) ? 1.0 : 0.0, AttributeModifier.Operation.ADDITION);
            } else {
                
                // A slot without armor clears both of its modifiers. The "Clear" names never
                // appear on a modifier because value 0 adds nothing.
                UUID armorId, toughnessId;
                switch (i) {
                    case 0: armorId = EMERALD_ARMOR_FEET_ID; toughnessId = EMERALD_TOUGHNESS_FEET_ID; break;
                    case 1: armorId = EMERALD_ARMOR_LEGS_ID; toughnessId = EMERALD_TOUGHNESS_LEGS_ID; break;
                    case 2: armorId = EMERALD_ARMOR_CHEST_ID; toughnessId = EMERALD_TOUGHNESS_CHEST_ID; break;
                    default: armorId = EMERALD_ARMOR_HEAD_ID; toughnessId = EMERALD_TOUGHNESS_HEAD_ID; break;
                }
                updateAttribute(player, Attributes.f_22284_, armorId, "Emerald Armor Clear", 0.0, AttributeModifier.Operation.ADDITION);
                updateAttribute(player, Attributes.f_22285_, toughnessId, "Emerald Toughness Clear", 0.0, AttributeModifier.Operation.ADDITION);
            }
        }

        
        // A ShieldItem adds its clamped level as armor. Any other item writes 0, which drops the
        // shield bonus when the shield leaves this hand.
        if (main.m_41720_() instanceof ShieldItem) {
            updateAttribute(player, Attributes.f_22284_, EMERALD_SHIELD_ARMOR_MAINHAND_ID, "Emerald Shield Armor Mainhand", Math.max(0, mainLevel), AttributeModifier.Operation.ADDITION);
        } else {
            updateAttribute(player, Attributes.f_22284_, EMERALD_SHIELD_ARMOR_MAINHAND_ID, "Emerald Shield Armor Mainhand", 0.0, AttributeModifier.Operation.ADDITION);
        }
        if (off.m_41720_() instanceof ShieldItem) {
            updateAttribute(player, Attributes.f_22284_, EMERALD_SHIELD_ARMOR_OFFHAND_ID, "Emerald Shield Armor Offhand", Math.max(0, offLevel), AttributeModifier.Operation.ADDITION);
        } else {
            updateAttribute(player, Attributes.f_22284_, EMERALD_SHIELD_ARMOR_OFFHAND_ID, "Emerald Shield Armor Offhand", 0.0, AttributeModifier.Operation.ADDITION);
        }
    }
}
