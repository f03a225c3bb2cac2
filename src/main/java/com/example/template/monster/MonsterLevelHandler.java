/*
 * Gives each mob implementing Enemy or NeutralMob a rarity, a level, possible extra gear and stat
 * modifiers once, when it is added to a level. The EntityEvent.ADD listener in init runs the steps
 * in order: rollRarity, then applyEquipmentLogic, then a level roll, then applyRarity. The level
 * roll uses rarity bounds, or in the dungeon level, bounds from a nearby player's persistent data.
 * Rarity and level are also written as entity tags, and the rarity tag marks a mob as already
 * processed.
 */
package com.example.template.monster;

import com.example.template.CommonClass;
import com.example.template.extension.PlayerExtension;
import com.example.template.refining.RefinedAttribute;
import com.example.template.refining.RefiningHandler;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.Level;

public class MonsterLevelHandler {
    /**
     * Constant UUIDs tie each modifier applyRarity adds to this class; the same UUID goes to
     * m_22120_ just before each add.
     */
    private static final UUID HEALTH_MODIFIER_UUID = UUID.fromString("f0f0f0f0-f0f0-f0f0-f0f0-f0f0f0f0f0f0");
    private static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("f1f1f1f1-f1f1-f1f1-f1f1-f1f1f1f1f1f1");
    private static final UUID SPEED_MODIFIER_UUID = UUID.fromString("f2f2f2f2-f2f2-f2f2-f2f2-f2f2f2f2f2f2");
    
    // 掉落率配置
    private static final float EQUIPMENT_DROP_CHANCE = 0.1f;
    /**
     * Compared against one roll per mob in applyEquipmentLogic; a roll below 0.3 triggers
     * equipRandomSet.
     */
    private static final float EXTRA_EQUIP_CHANCE = 0.3f;

    public static void init() {
        EntityEvent.ADD.register((entity, level) -> {
            if (level.f_46443_) return EventResult.pass(); // Client side check

            // Any Throwable is printed and swallowed, and the listener always returns
            // EventResult.pass(), so this handler never stops an entity from being added.
            try {
                // The tag check below uses the same "TemplateMod_Rarity:" prefix written in step
                // 1, so a mob added a second time keeps its first rolls.
                if (entity instanceof Mob mob && isValidMob(mob)) {
                    // Check if already initialized
                    if (mob.m_19880_().stream().anyMatch(t -> t.startsWith("TemplateMod_Rarity:"))) {
                        return EventResult.pass();
                    }

                    // 1. Rarity
                    RandomSource random = level.f_46441_;
                    MonsterRarity rarity = rollRarity(random, level, mob);
                    mob.m_20049_("TemplateMod_Rarity:" + rarity.name());

                    // 2. Equipment & upgrades
                    applyEquipmentLogic(mob, rarity, random);

                    // 3. Level
                    int levelValue;
                    // In the dungeon level the range comes from player data, default 30 to 70, not
                    // from rarity; rarity still drives equipment and stat multipliers.
                    if (level.m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                        int[] range = resolveDungeonBoundsNearPlayer(mob);
                        levelValue = rollLevelInBounds(random, range[0], range[1]);
                    } else {
                        levelValue = rollLevelByRarity(random, rarity);
                    }
                    mob.m_20049_("TemplateMod_Level:" + levelValue);

                    // 4. Apply Attributes
                    applyRarity(mob, rarity, levelValue);
                }
            } catch (Throwable t) {
                System.err.println("[TemplateMod] MonsterLevelHandler error: " + t.getMessage());
                t.printStackTrace();
            }
            return EventResult.pass();
        });
    }

    private static boolean isValidMob(Mob mob) {
        return mob instanceof Enemy || mob instanceof NeutralMob;
    }

    /**
     * Returns the first rarity, from MYTHIC down to UNCOMMON, whose running threshold exceeds the
     * roll, else COMMON. Outside the dungeon the thresholds are 0.001, 0.006, 0.026, 0.076 and
     * 0.276, so a roll of 0.05 gives RARE.
     */
    private static MonsterRarity rollRarity(RandomSource random, Level level, Mob mob) {
        float roll = random.m_188501_();

        float mythic = 0.001f;
        float legendary = 0.005f;
        float epic = 0.02f;
        float rare = 0.05f;
        float uncommon = 0.20f;

        // Tier comes from the PlayerExtension with the smallest m_20270_ value up to 128, the
        // first one found winning ties. With no such player, or a stored tier below 1, tier is 1,
        // so dungeon mobs always get at least thresholds 0.003, 0.018, 0.068, 0.168 and 0.368.
        if (level.m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
            int tier = 1;
            List<? extends Player> players = level.m_6907_();
            double best = Double.MAX_VALUE;
            for (Player p : players) {
                double d = p.m_20270_(mob);
                if (d <= 128.0 && p instanceof PlayerExtension ext) {
                    if (d < best) {
                        best = d;
                        tier = ext.getPersistentData().m_128451_("DungeonTier");
                    }
                }
            }
            if (tier < 1) tier = 1;
            // Only the four rarer widths grow; at tier 8 all five widths add up to 1.012, so a
            // roll below 1 can no longer give COMMON.
            mythic += tier * 0.002f;
            legendary += tier * 0.01f;
            epic += tier * 0.03f;
            rare += tier * 0.05f;
        }

        float threshold = mythic;
        if (roll < threshold) return MonsterRarity.MYTHIC;
        threshold += legendary;
        if (roll < threshold) return MonsterRarity.LEGENDARY;
        threshold += epic;
        if (roll < threshold) return MonsterRarity.EPIC;
        threshold += rare;
        if (roll < threshold) return MonsterRarity.RARE;
        threshold += uncommon;
        if (roll < threshold) return MonsterRarity.UNCOMMON;
        return MonsterRarity.COMMON;
    }

    /**
     * When a roll is below 0.7 the level comes from the lower half of the rarity's range,
     * otherwise rollInUpperHalfWithWeights picks from the upper half. COMMON's 1 to 40 splits into
     * 1 to 20 and 21 to 40; MYTHIC's 90 to 100 gives halfLen 5, so 90 to 94 and 95 to 100.
     */
    private static int rollLevelByRarity(RandomSource random, MonsterRarity rarity) {
        int[] bounds = getLevelBounds(rarity);
        int min = bounds[0];
        int max = bounds[1];

        // For a one-level range such as 50 to 50, halfLen is forced to 1 and both halves start at
        // 50.
        int range = Math.max(1, max - min + 1);
        int halfLen = Math.max(1, range / 2);
        int lowerStart = min;
        int lowerEnd = Math.min(max, min + halfLen - 1);
        int upperStart = Math.min(max, lowerEnd + 1);
        if (random.m_188501_() < 0.7f && lowerStart <= lowerEnd) {
            return lowerStart + random.m_188503_(lowerEnd - lowerStart + 1);
        }
        return rollInUpperHalfWithWeights(random, upperStart, max);
    }

    /**
     * The ranges are inclusive and overlap: a RARE mob can roll level 30 while an UNCOMMON one
     * rolls 60.
     */
    private static int[] getLevelBounds(MonsterRarity rarity) {
        return switch (rarity) {
            case COMMON -> new int[]{1, 40};
            case UNCOMMON -> new int[]{20, 60};
            case RARE -> new int[]{30, 70};
            case EPIC -> new int[]{60, 80};
            case LEGENDARY -> new int[]{70, 90};
            case MYTHIC -> new int[]{90, 100};
        };
    }

    /**
     * Cuts start..max into five bins by fifths and picks bin i with weight 10, 8, 6, 4 or 2 out of
     * 30, so lower bins of the upper half come up more often; it then picks a level within that
     * bin. For 21 to 40, bin 0 is 21 to 24 and bin 4 is 37 to 40. If start is past max, max is
     * returned.
     */
    private static int rollInUpperHalfWithWeights(RandomSource random, int start, int max) {
        if (start > max) return max;
        int upperLen = max - start + 1;
        int[] weights = {10, 8, 6, 4, 2};
        int total = 0;
        for (int w : weights) total += w;
        float pick = random.m_188501_() * total;
        int chosen = 0;
        float acc = 0f;
        for (int i = 0; i < weights.length; i++) {
            acc += weights[i];
            if (pick < acc) {
                chosen = i;
                break;
            }
        }
        // With upperLen under 5 some bins come out with binEnd below binStart, and the clamps
        // shrink them to binStart alone; for 95 to 100 (upperLen 6) the bins are 95, 96, 97, 98
        // and 99 to 100.
        int binStart = start + (int) Math.floor(upperLen * (chosen / 5.0));
        int binEnd = start + (int) Math.floor(upperLen * ((chosen + 1) / 5.0)) - 1;
        binStart = Math.min(binStart, max);
        binEnd = Math.min(Math.max(binEnd, binStart), max);
        return binStart + random.m_188503_(binEnd - binStart + 1);
    }

    /**
     * Picks the player the same way rollRarity does and reads its DungeonMinLevel and
     * DungeonMaxLevel. With no such player, or unless m_128441_ holds for both keys, the range
     * stays 30 to 70.
     */
    private static int[] resolveDungeonBoundsNearPlayer(Mob mob) {
        int min = 30;
        int max = 70;
        List<? extends Player> players = mob.m_9236_().m_6907_();
        double best = Double.MAX_VALUE;
        PlayerExtension picked = null;
        for (Player p : players) {
            double d = p.m_20270_(mob);
            if (d <= 128.0 && p instanceof PlayerExtension ext) {
                if (d < best) {
                    best = d;
                    picked = ext;
                }
            }
        }
        if (picked != null) {
            CompoundTag data = picked.getPersistentData();
            if (data.m_128441_("DungeonMinLevel") && data.m_128441_("DungeonMaxLevel")) {
                min = data.m_128451_("DungeonMinLevel");
                max = data.m_128451_("DungeonMaxLevel");
                // The values are clamped to 1 and 100, then swapped if inverted: stored 80 and 50
                // give 50 to 80, and 0 and 120 give 1 to 100.
                if (min < 1) min = 1;
                if (max > 100) max = 100;
                if (min > max) {
                    int t = min;
                    min = max;
                    max = t;
                }
            }
        }
        return new int[]{min, max};
    }

    /**
     * Same split as rollLevelByRarity, applied to the given bounds; the default 30 to 70 gives a
     * lower half of 30 to 49 and an upper half of 50 to 70.
     */
    private static int rollLevelInBounds(RandomSource random, int min, int max) {
        int range = Math.max(1, max - min + 1);
        int halfLen = Math.max(1, range / 2);
        int lowerStart = min;
        int lowerEnd = Math.min(max, min + halfLen - 1);
        int upperStart = Math.min(max, lowerEnd + 1);
        if (random.m_188501_() < 0.7f && lowerStart <= lowerEnd) {
            return lowerStart + random.m_188503_(lowerEnd - lowerStart + 1);
        }
        return rollInUpperHalfWithWeights(random, upperStart, max);
    }

    /**
     * Rounds count times multiplier down, then adds one with probability equal to the dropped
     * fraction: 3 times 1.5 is 4.5, giving 4, or 5 when the roll is under 0.5. A negative total is
     * truncated toward zero and never gets the extra one, so -1.5 gives -1.
     */
    public static int applyMultiplier(int count, float multiplier, RandomSource random) {
        float total = count * multiplier;
        int base = (int) total;
        float chance = total - base;
        if (chance > 0 && random.m_188501_() < chance) {
            base++;
        }
        return base;
    }

    /**
     * Drop chances are fixed first for gear already worn, then the extra set may be added, then
     * non-COMMON rarities enhance every worn item. The final pass covers every slot that holds an
     * item at the end.
     */
    private static void applyEquipmentLogic(Mob mob, MonsterRarity rarity, RandomSource random) {
        // 1. Existing equipment drop chance logic (Ensure fixed 10%)
        setEquipmentDropChanceToFixed(mob);

        // 2. 30% chance to get extra random equipment
        if (random.m_188501_() < EXTRA_EQUIP_CHANCE) {
            equipRandomSet(mob, rarity, random);
        }

        // 3. Enhance existing equipment if higher rarity
        if (rarity != MonsterRarity.COMMON) {
            // This also reaches items equipRandomSet just enhanced; their RefinedAttributes tag
            // keeps refinement from being rolled twice, while upgrades are skipped only if
            // EmeraldUpgradeLevel is present.
            enhanceExistingEquipment(mob, rarity, random);
        }

        // 4. Re-set drop chance AFTER equipping and enhancing to ensure it's fixed
        setEquipmentDropChanceToFixed(mob);
    }

    /**
     * Every EquipmentSlot, OFFHAND included, whose stack fails m_41619_ gets the 0.1 drop chance;
     * other slots are left as they are.
     */
    private static void setEquipmentDropChanceToFixed(Mob mob) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!mob.m_6844_(slot).m_41619_()) {
                mob.m_21409_(slot, EQUIPMENT_DROP_CHANCE);
            }
        }
    }

    /**
     * Walks the first 1 to 5 entries of a shuffled MAINHAND, HEAD, CHEST, LEGS, FEET list, never
     * OFFHAND. A slot gets a new item only when its current stack passes m_41619_, and non-COMMON
     * rarities enhance that item before it is equipped.
     */
    private static void equipRandomSet(Mob mob, MonsterRarity rarity, RandomSource random) {
        // Determine what to equip: 1-5 pieces randomly
        List<EquipmentSlot> allSlots = new ArrayList<>();
        allSlots.add(EquipmentSlot.MAINHAND);
        allSlots.add(EquipmentSlot.HEAD);
        allSlots.add(EquipmentSlot.CHEST);
        allSlots.add(EquipmentSlot.LEGS);
        allSlots.add(EquipmentSlot.FEET);

        // Collections.shuffle needs a java.util.Random, so one is seeded from the RandomSource.
        Collections.shuffle(allSlots, new Random(random.m_188505_()));

        // Number of pieces to try equipping, filled into the shuffled slots
        int pieces = 1 + random.m_188503_(5); 

        // pieces never exceeds the five slots, so get(i) stays in range and each slot is visited
        // at most once.
        for (int i = 0; i < pieces; i++) {
            EquipmentSlot slot = allSlots.get(i);
            if (mob.m_6844_(slot).m_41619_()) {
                ItemStack stack = createRandomTierEquipment(slot, random);
                if (!stack.m_41619_()) {
                    // Apply upgrades/refined attributes to this new item
                    if (rarity != MonsterRarity.COMMON) {
                        enhanceEquipmentStack(stack, slot, rarity, random);
                    }
                    mob.m_8061_(slot, stack);
                    mob.m_21409_(slot, EQUIPMENT_DROP_CHANCE);
                }
            }
        }
    }

    /**
     * Rolls one tier from 0 to 3 per call and maps it per slot to a sword or to one of four armour
     * materials. Any other slot, OFFHAND among them, yields ItemStack.f_41583_, which
     * equipRandomSet checks with m_41619_ before equipping.
     */
    private static ItemStack createRandomTierEquipment(EquipmentSlot slot, RandomSource random) {
        // Random vanilla material tier per slot
        int tier = random.m_188503_(4); // 0-3
        
        switch (slot) {
            case MAINHAND:
                return switch (tier) {
                    case 0 -> new ItemStack(Items.f_42420_); // Wood Sword
                    case 1 -> new ItemStack(Items.f_42430_); // Golden Sword
                    case 2 -> new ItemStack(Items.f_42383_); // Iron Sword
                    case 3 -> new ItemStack(Items.f_42388_); // Diamond Sword
                    default -> ItemStack.f_41583_;
                };
            case HEAD:
                return switch (tier) {
                    case 0 -> new ItemStack(Items.f_42407_); // Leather
                    case 1 -> new ItemStack(Items.f_42476_); // Golden
                    case 2 -> new ItemStack(Items.f_42468_); // Iron
                    case 3 -> new ItemStack(Items.f_42472_); // Diamond
                    default -> ItemStack.f_41583_;
                };
            case CHEST:
                return switch (tier) {
                    case 0 -> new ItemStack(Items.f_42408_); // Leather
                    case 1 -> new ItemStack(Items.f_42477_); // Golden
                    case 2 -> new ItemStack(Items.f_42469_); // Iron
                    case 3 -> new ItemStack(Items.f_42473_); // Diamond
                    default -> ItemStack.f_41583_;
                };
            case LEGS:
                return switch (tier) {
                    case 0 -> new ItemStack(Items.f_42462_); // Leather
                    case 1 -> new ItemStack(Items.f_42478_); // Golden
                    case 2 -> new ItemStack(Items.f_42470_); // Iron
                    case 3 -> new ItemStack(Items.f_42474_); // Diamond
                    default -> ItemStack.f_41583_;
                };
            case FEET:
                return switch (tier) {
                    case 0 -> new ItemStack(Items.f_42463_); // Leather
                    case 1 -> new ItemStack(Items.f_42479_); // Golden
                    case 2 -> new ItemStack(Items.f_42471_); // Iron
                    case 3 -> new ItemStack(Items.f_42475_); // Diamond
                    default -> ItemStack.f_41583_;
                };
            default:
                return ItemStack.f_41583_;
        }
    }

    /**
     * Covers every slot, OFFHAND included, so an off-hand shield or weapon can be enhanced as
     * well.
     */
    private static void enhanceExistingEquipment(Mob mob, MonsterRarity rarity, RandomSource random) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = mob.m_6844_(slot);
            if (!stack.m_41619_()) {
                enhanceEquipmentStack(stack, slot, rarity, random);
            }
        }
    }

    /**
     * ArmorItem and ShieldItem stacks take the armour branch in any slot, so a shield in MAINHAND
     * counts as armour. TieredItem and ProjectileWeaponItem stacks take the weapon branch only in
     * MAINHAND or OFFHAND, and anything else is untouched. Each branch rolls an upgrade level from
     * 1 to the rarity's ceiling (for example 1 to 3 for RARE armour) unless EmeraldUpgradeLevel
     * exists, and refines the stack unless RefinedAttributes exists.
     */
    private static void enhanceEquipmentStack(ItemStack stack, EquipmentSlot slot, MonsterRarity rarity, RandomSource random) {
        if (stack.m_41619_()) return;
        CompoundTag tag = stack.m_41783_();
        // A null tag from m_41783_ counts as neither upgraded nor refined.
        boolean alreadyUpgraded = tag != null && tag.m_128441_("EmeraldUpgradeLevel");
        boolean alreadyRefined = tag != null && tag.m_128441_("RefinedAttributes");

        if (stack.m_41720_() instanceof ArmorItem || stack.m_41720_() instanceof ShieldItem) {
            // Armor Logic: max upgrade level by rarity
            // COMMON 0, UNCOMMON 2, RARE 3, EPIC 4, LEGENDARY 5, MYTHIC 6
            int max = getArmorUpgradeMax(rarity);
            
            // Apply upgrade level
            if (!alreadyUpgraded && max > 0) {
                int level = 1 + random.m_188503_(max);
                CommonClass.applyArmorUpgradeLevel(stack, level);
            }

            // Apply refined attributes (3 lines)
            if (!alreadyRefined && rarity != MonsterRarity.COMMON) {
                applyRandomRefinedAttributes(stack, true, random);
            }
        } else if ((slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND) 
                && (stack.m_41720_() instanceof TieredItem || stack.m_41720_() instanceof ProjectileWeaponItem)) {
            // Weapon Logic: max upgrade level 2 -> 16
            int max = getWeaponUpgradeMax(rarity);
            
            if (!alreadyUpgraded && max > 0) {
                int level = 1 + random.m_188503_(max);
                CommonClass.applyWeaponUpgradeLevel(stack, level);
            }

            if (!alreadyRefined && rarity != MonsterRarity.COMMON) {
                applyRandomRefinedAttributes(stack, false, random);
            }
        }
    }

    private static int getArmorUpgradeMax(MonsterRarity rarity) {
        return switch (rarity) {
            case UNCOMMON -> 2;
            case RARE -> 3;
            case EPIC -> 4;
            case LEGENDARY -> 5;
            case MYTHIC -> 6;
            default -> 0;
        };
    }

    /**
     * A ceiling of 0, given to COMMON here and in getArmorUpgradeMax, skips the upgrade roll;
     * MYTHIC weapons roll up to 16 against 6 for armour.
     */
    private static int getWeaponUpgradeMax(MonsterRarity rarity) {
        return switch (rarity) {
            case UNCOMMON -> 2;
            case RARE -> 4;
            case EPIC -> 8;
            case LEGENDARY -> 12;
            case MYTHIC -> 16;
            default -> 0;
        };
    }

    /**
     * Shuffles a five-attribute pool for armour or weapons and writes the first three, all
     * distinct, as a list under RefinedAttributes. Each entry holds the constant name, a value and
     * Locked false. MOVEMENT_SPEED and MAX_HEALTH sit in both pools.
     */
    private static void applyRandomRefinedAttributes(ItemStack item, boolean isArmor, RandomSource random) {
        List<RefinedAttribute> pool = new ArrayList<>();
        if (isArmor) {
            pool.add(RefinedAttribute.ARMOR);
            pool.add(RefinedAttribute.ARMOR_TOUGHNESS);
            pool.add(RefinedAttribute.MAX_HEALTH);
            pool.add(RefinedAttribute.MOVEMENT_SPEED);
            pool.add(RefinedAttribute.KNOCKBACK_RESISTANCE);
        } else {
            pool.add(RefinedAttribute.ATTACK_DAMAGE);
            pool.add(RefinedAttribute.ATTACK_SPEED);
            pool.add(RefinedAttribute.ATTACK_KNOCKBACK);
            pool.add(RefinedAttribute.MOVEMENT_SPEED);
            pool.add(RefinedAttribute.MAX_HEALTH);
        }

        Collections.shuffle(pool, new Random(random.m_188505_()));

        // Pick up to 3 distinct attributes
        int lines = Math.min(3, pool.size());
        
        // Generate the attributes
        CompoundTag tag = item.m_41784_();
        ListTag list = new ListTag();
        for (int i = 0; i < lines; i++) {
            RefinedAttribute attr = pool.get(i);
            CompoundTag attrTag = new CompoundTag();
            attrTag.m_128359_("AttributeName", attr.name());
            
            // Roll value: 10% chance of the maximum 15%, otherwise between 5% and 15%
            double value;
            // A tenth of the lines land exactly on 0.15, which is also the ceiling of the other
            // branch.
            if (random.m_188501_() < 0.1f) {
                value = 0.15;
            } else {
                // Uniform between 0.05 and 0.15
                value = 0.05 + random.m_188500_() * 0.10; 
            }
            
            attrTag.m_128347_("AttributeValue", value);
            attrTag.m_128379_("Locked", false);
            list.add(attrTag);
        }
        // The list is in the tag before RefiningHandler.updateRefinedAttributes is called on the
        // item.
        tag.m_128365_("RefinedAttributes", list);
        
        // Trigger update
        RefiningHandler.updateRefinedAttributes(item);
    }

    /**
     * The Component passed to m_6593_ joins a fixed prefix, the level and the rarity's constant
     * name with colons, so level 45 RARE ends in ":45:RARE". Each amount is a rarity base plus a
     * per-level rate times levelValue, added as a MULTIPLY_TOTAL modifier, which scales the
     * attribute by one plus the amount. For example, RARE at level 50 gets a health amount of 1.00
     * + 0.04 × 50 = 3.0, four times base health.
     */
    private static void applyRarity(Mob mob, MonsterRarity rarity, int levelValue) {
        // Name
        mob.m_6593_(Component.m_237113_("§t§m§d:" + levelValue + ":" + rarity.name()));
        mob.m_20340_(true);

        double healthMultiplier = 0.0;
        double damageMultiplier = 0.0;
        double speedMultiplier = 0.0;

        switch (rarity) {
            case COMMON:
                break;
            case UNCOMMON:
                healthMultiplier = 0.50;
                damageMultiplier = 0.30;
                break;
            case RARE:
                healthMultiplier = 1.00;
                damageMultiplier = 0.80;
                break;
            case EPIC:
                healthMultiplier = 4.00;
                damageMultiplier = 2.00;
                speedMultiplier = 0.20;
                break;
            case LEGENDARY:
                healthMultiplier = 8.00;
                damageMultiplier = 4.80;
                speedMultiplier = 0.30;
                break;
            case MYTHIC:
                healthMultiplier = 16.00;
                damageMultiplier = 8.00;
                speedMultiplier = 0.50;
                break;
        }

        double perLevelHp = 0.0;
        double perLevelDmg = 0.0;
        switch (rarity) {
            case COMMON -> { perLevelHp = 0.01; perLevelDmg = 0.01; }
            case UNCOMMON -> { perLevelHp = 0.02; perLevelDmg = 0.02; }
            case RARE -> { perLevelHp = 0.04; perLevelDmg = 0.03; }
            case EPIC -> { perLevelHp = 0.08; perLevelDmg = 0.04; }
            case LEGENDARY -> { perLevelHp = 0.16; perLevelDmg = 0.06; }
            case MYTHIC -> { perLevelHp = 0.50; perLevelDmg = 0.10; }
        }

        // MYTHIC at level 100 reaches 16 + 0.50 × 100 = 66 for health and 8 + 0.10 × 100 = 18 for
        // damage; COMMON at level 40 gets 0.4 for both.
        healthMultiplier += perLevelHp * levelValue;
        damageMultiplier += perLevelDmg * levelValue;

        AttributeInstance healthAttr = mob.m_21051_(Attributes.f_22276_);
        if (healthAttr != null) {
            healthAttr.m_22120_(HEALTH_MODIFIER_UUID);
            healthAttr.m_22125_(new AttributeModifier(HEALTH_MODIFIER_UUID, "Monster Rarity Health", healthMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            mob.m_21153_(mob.m_21233_());
        }

        AttributeInstance damageAttr = mob.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            damageAttr.m_22120_(DAMAGE_MODIFIER_UUID);
            damageAttr.m_22125_(new AttributeModifier(DAMAGE_MODIFIER_UUID, "Monster Rarity Damage", damageMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        
        // Speed has no per-level term and is only set for EPIC, LEGENDARY and MYTHIC; other
        // rarities leave the speed attribute untouched.
        if (speedMultiplier != 0.0) {
            AttributeInstance speedAttr = mob.m_21051_(Attributes.f_22279_);
            if (speedAttr != null) {
                speedAttr.m_22120_(SPEED_MODIFIER_UUID);
                speedAttr.m_22125_(new AttributeModifier(SPEED_MODIFIER_UUID, "Monster Rarity Speed", speedMultiplier, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }
    }
}
