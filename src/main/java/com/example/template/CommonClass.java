/*
 * Holds the mod's shared gameplay logic. init registers content, networking, handlers and event
 * listeners, and its right-click listener sends stone and item pairs through processModStoneUse
 * into the reinforcement methods. Those methods keep an item's level in the EmeraldUpgradeLevel
 * NBT entry and rebuild its name through updateItemName, while processForgingAction and
 * getForgingPreview run the same stone handlers on copies for the forging table. Dungeon stones
 * take two steps: handleDungeonStoneUse queues a PendingDungeonTeleport, and later
 * tickPendingDungeonTeleport (called per player by outside code) builds a structure from an NBT
 * template, moves the player and queues a PendingDungeonSpawn for the mob wave. The static maps
 * and the area list are shared by every player and level, and the dungeon level is only ever found
 * through DUNGEON_LEVEL_KEY.
 */
package com.example.template;

import com.example.template.armor.ArmorLevelingHandler;
import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.ItemTypeUtils;
import com.example.template.monster.MonsterLevelHandler;
import com.example.template.network.NetworkHandler;
import com.example.template.refining.RefiningHandler;
import com.example.template.smashing.SmashingHandler;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentEventHandler;
import com.example.template.talent.TalentType;
import com.example.template.tool.ToolLevelingHandler;
import com.example.template.weapon.WeaponLevelingHandler;
import com.google.common.collect.Multimap;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LootEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.phys.Vec3;

/**
 * 【核心通用类】
 * 负责初始化、事件注册、强化与副本等跨平台通用逻辑。
 */
public class CommonClass {

    // --- 常量与数据存储 ---
    public static final String MOD_ID = "puyu";
    /**
     * Compared against a level's key everywhere this class must tell whether a player or level is
     * the dungeon. executeDungeonTeleport and returnFromDungeon look the level up with it, and a
     * missing level stops the teleport with a chat warning instead of throwing.
     */
    public static final ResourceKey<Level> DUNGEON_LEVEL_KEY = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(MOD_ID, "dungeon"));
    public static final ResourceKey<DimensionType> DUNGEON_TYPE_KEY = ResourceKey.m_135785_(Registries.f_256787_, new ResourceLocation(MOD_ID, "dungeon_type"));

    /**
     * Fixed UUIDs parsed from literal strings, so every run of the game produces exactly the same
     * values.
     */
    public static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    public static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private static final UUID[] ARMOR_MODIFIER_UUID_PER_SLOT = {
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
            UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
            UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")
    };

    // 定义一些固定 UUID
    private static final UUID EMERALD_ATTACK_BONUS_ID = UUID.fromString("c0c0c0c0-c0c0-c0c0-c0c0-c0c0c0c0c0c0");
    private static final UUID ARMOR_BONUS_HEAD_ID = UUID.fromString("a1a1a1a1-a1a1-a1a1-a1a1-a1a1a1a1a1a1");
    private static final UUID ARMOR_BONUS_CHEST_ID = UUID.fromString("a2a2a2a2-a2a2-a2a2-a2a2-a2a2a2a2a2a2");
    private static final UUID ARMOR_BONUS_LEGS_ID = UUID.fromString("a3a3a3a3-a3a3-a3a3-a3a3-a3a3a3a3a3a3");
    private static final UUID ARMOR_BONUS_FEET_ID = UUID.fromString("a4a4a4a4-a4a4-a4a4-a4a4-a4a4a4a4a4a4");

    private static final UUID TOUGHNESS_BONUS_HEAD_ID = UUID.fromString("b1b1b1b1-b1b1-b1b1-b1b1-b1b1b1b1b1b1");
    private static final UUID TOUGHNESS_BONUS_CHEST_ID = UUID.fromString("b2b2b2b2-b2b2-b2b2-b2b2-b2b2b2b2b2b2");
    private static final UUID TOUGHNESS_BONUS_LEGS_ID = UUID.fromString("b3b3b3b3-b3b3-b3b3-b3b3-b3b3b3b3b3b3");
    private static final UUID TOUGHNESS_BONUS_FEET_ID = UUID.fromString("b4b4b4b4-b4b4-b4b4-b4b4-b4b4b4b4b4b4");

    private static final UUID TOOL_SPEED_BONUS_ID = UUID.fromString("d0d0d0d0-d0d0-d0d0-d0d0-d0d0d0d0d0d0");
    private static final UUID TOOL_MAX_LEVEL_BONUS_ID = UUID.fromString("e0e0e0e0-e0e0-e0e0-e0e0-e0e0e0e0e0e0");

    private static final UUID SHIELD_ARMOR_MAINHAND_ID = UUID.fromString("f1f1f1f1-f1f1-f1f1-f1f1-f1f1f1f1f1f1");
    private static final UUID SHIELD_ARMOR_OFFHAND_ID = UUID.fromString("f2f2f2f2-f2f2-f2f2-f2f2-f2f2f2f2f2f2");

    /**
     * Every bounding box passed to recordArea is appended here, whichever level or builder
     * produced it. The only removal is the full clear in cleanupDungeonStructures, so entries from
     * all dungeons pile up until one of those cleanups runs.
     */
    private static final List<BlockPos[]> DUNGEON_AREAS = new ArrayList<>();
    /**
     * Holds at most one pending teleport per player UUID: a second dungeon stone use before the
     * first one fires replaces the earlier entry. An entry leaves the map when its teleport runs,
     * or when the player is found already inside the dungeon.
     */
    private static final Map<UUID, PendingDungeonTeleport> PENDING_DUNGEON = new HashMap<>();
    /**
     * Mob waves queued by executeDungeonTeleport, one per player UUID. returnFromDungeon removes
     * the player's entry before teleporting out, so a queued wave is never spawned after the
     * player has left.
     */
    private static final Map<UUID, PendingDungeonSpawn> PENDING_SPAWNS = new HashMap<>();

    // 自定义建筑列表 (9种)
    public static final List<String> CUSTOM_STRUCTURES = List.of(
            "111", "222", "333", "444", "555", "666", "cherrycastle", "europevilla", "pirateship"
    );

    /*
     * ====================================================================================================
     * --- 核心逻辑公开方法 ---
     * ====================================================================================================
     */

    public static boolean isUpgradable(ItemStack stack) {
        // A stack counts as upgradable when any of the three ItemTypeUtils category checks accepts
        // it. The lucky stone, the breakthrough stone, dual-wield fusion and the levelling of loot
        // in dungeon chests all gate on this one test.
        return isUpgradableWeapon(stack) || isUpgradableArmor(stack) || isUpgradableTool(stack);
    }
    public static boolean isUpgradableWeapon(ItemStack stack) {
        return ItemTypeUtils.isWeapon(stack) || ItemTypeUtils.isRangedWeapon(stack);
    }
    public static boolean isUpgradableArmor(ItemStack stack) {
        return ItemTypeUtils.isArmor(stack);
    }
    public static boolean isUpgradableTool(ItemStack stack) {
        return ItemTypeUtils.isTool(stack);
    }

    /**
     * Empty stacks are never stones. Only these six mod items count. The dungeon stone is not
     * among them, and the right-click listener in init handles it in a separate branch.
     */
    public static boolean isModStone(ItemStack stack) {
        if (stack.m_41619_()) return false;
        var item = stack.m_41720_();
        return item == ModItems.WEAPON_UPGRADE_STONE.get() ||
                item == ModItems.LUCKY_STONE.get() ||
                item == ModItems.REFINING_STONE.get() ||
                item == ModItems.LOCK_STONE.get() ||
                item == ModItems.SMASHING_STONE.get() ||
                item == ModItems.BREAKTHROUGH_STONE.get();
    }

    /**
     * Dispatches on the stone's item. The upgrade, lucky and breakthrough stones require an
     * upgradable target, while the refining, lock and smashing stones leave acceptance to their
     * own handlers. success only records whether some branch accepted the pair, not whether a roll
     * then succeeded. A failed enhancement still counts as accepted, so the error line at the end
     * is only shown for combinations that no branch took.
     */
    private static void processModStoneUse(Player player, ItemStack stone, ItemStack target) {
        boolean success = false;
        boolean upgradable = isUpgradable(target);

        if (stone.m_150930_(ModItems.WEAPON_UPGRADE_STONE.get())) {
            if (upgradable) {
                enhanceItem(player, target, stone);
                success = true;
            }
        } else if (stone.m_150930_(ModItems.LUCKY_STONE.get())) {
            if (upgradable) {
                applyLuckyStone(player, target, stone);
                success = true;
            }
        } else if (stone.m_150930_(ModItems.REFINING_STONE.get())) {
            // The refining, lock and smashing handlers receive any target, upgradable or not, and
            // their boolean return alone decides whether the error message appears.
            success = RefiningHandler.handleRefining(player, target, stone);
        } else if (stone.m_150930_(ModItems.LOCK_STONE.get())) {
            success = RefiningHandler.handleLocking(player, target, stone);
        } else if (stone.m_150930_(ModItems.SMASHING_STONE.get())) {
            success = SmashingHandler.handleSmashing(player, target, stone);
        } else if (stone.m_150930_(ModItems.BREAKTHROUGH_STONE.get())) {
            if (upgradable) {
                handleBreakthroughItem(player, target, stone);
                success = true;
            } else if (target.m_150930_(ModItems.DUNGEON_STONE.get()) && player instanceof ServerPlayer sp) {
                handleBreakthroughDungeonStone(sp, target, stone);
                success = true;
            }
        }

        // 失败时在服务端发送提示
        if (!success && !player.m_9236_().f_46443_) {
            player.m_5661_(Component.m_237113_("§c无法对该物品使用此功能石！"), true);
        }
    }

    /**
     * Both early exits return before the stone is touched, so a refused item costs nothing. With,
     * say, a maximum of 20 and a dual threshold of 12, level 20 is refused as maxed and levels 12
     * to 19 are told to use the fusion in tryDualUpgrade. Only levels 0 to 11 reach the roll here.
     */
    private static void enhanceItem(Player player, ItemStack target, ItemStack stone) {
        CompoundTag tag = target.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");
        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        // 1. 检查是否已满级
        if (currentLevel >= maxLevel) {
            player.m_5661_(Component.m_237113_("§c这件" + typeName + "已经达到最高强化等级！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return; // 直接返回，不消耗石头
        }

        // 2. 检查是否达到“双持强化”门槛
        if (currentLevel >= dualThreshold) {
            player.m_5661_(Component.m_237113_("§c等级 >= " + dualThreshold + " 时，必须双持两件同等级同种" + typeName + "进行融合强化！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return; // 直接返回，不消耗石头
        }

        // --- 正常强化流程 (仅当 level < dualThreshold 时执行) ---

        if (!player.m_150110_().f_35937_) stone.m_41774_(1);

        // The lucky flag doubles the rate once and is removed before the roll, so it is spent
        // whether the attempt succeeds or fails. A weapon at +5 has 65, which doubles to 130 and
        // is clamped to 100, a certain success.
        int successChance = getReinforcementSuccessRate(target, currentLevel);

        if (tag.m_128471_("UpgradeLucky")) {
            successChance *= 2;
            if (successChance > 100) successChance = 100;
            tag.m_128473_("UpgradeLucky");
            player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
        }

        // The +1 shifts the draw so it compares inclusively against a percentage. A rate of 80
        // passes on a shifted roll of 80 and fails on 81. Success and failure each go to their own
        // method, which also plays the sound and sends the message.
        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            handleReinforcementFailure(player, target, tag, currentLevel);
        } else {
            performReinforcementUpgrade(player, target, tag, currentLevel, 1);
        }
    }

    /**
     * Returns a percent chance for the next level. The category is tested in the order tool,
     * armor, then everything else treated as a weapon, and the current level indexes a table. A
     * weapon at +0 always succeeds (100), at +6 gets 55, and from +14 onward stays at 24. Armor at
     * +3 gets 40 and sits at 20 from +4. Tools get 75 below level 30 and 40 from level 30.
     */
    private static int getReinforcementSuccessRate(ItemStack stack, int level) {
        if (ItemTypeUtils.isTool(stack)) {
            // 工具：30级前高概率，之后低概率
            return level < 30 ? 75 : 40;
        }
        if (ItemTypeUtils.isArmor(stack)) {
            // 护甲：逐级递减，4级及以上为 20%
            int[] rates = {100, 80, 60, 40, 20};
            return level < rates.length ? rates[level] : 20;
        }
        // 武器逻辑
        int[] rates = {100, 95, 85, 80, 70, 65, 55, 50, 45, 40, 35, 30, 28, 26, 24, 24, 24, 24, 24, 24};
        return level < rates.length ? rates[level] : 24;
    }

    /**
     * Returns whether the click was taken. It returns true both for a level mismatch (message
     * only, nothing consumed) and for a real attempt. It returns false outside the
     * threshold-to-max window, so the caller lets the event pass. The caller has already made sure
     * both hands hold the same item. The sacrifice is consumed before the roll, so it is lost even
     * when the upgrade then fails.
     */
    private static boolean tryDualUpgrade(Player player, ItemStack target, ItemStack sacrifice) {
        CompoundTag targetTag = target.m_41784_();
        CompoundTag sacrificeTag = sacrifice.m_41784_();
        int targetLevel = targetTag.m_128451_("EmeraldUpgradeLevel");
        int sacrificeLevel = sacrificeTag.m_128451_("EmeraldUpgradeLevel");

        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(target);
        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        // 仅在 >= dualThreshold 且 < maxLevel 时进行融合强化
        if (targetLevel >= dualThreshold && targetLevel < maxLevel) {
            // The sacrifice must match the target's level exactly. With a threshold of 12, a +12
            // target needs another +12; a +11 or +13 sacrifice is refused and both items stay as
            // they are.
            if (targetLevel != sacrificeLevel) {
                player.m_5661_(Component.m_237113_("§c祭品" + typeName + "等级不匹配！需要一件 +" + targetLevel + " 的同种" + typeName + "。"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
                return true;
            }

            sacrifice.m_41774_(1);
            player.m_5661_(Component.m_237113_("§e消耗了祭品" + typeName + "，开始强化..."), true);

            // 双持融合固定基础成功率
            int successChance = 40;
            // A flat 40 replaces the per-level table for every fusion, and the lucky flag turns it
            // into 80. The flag is spent here just as in enhanceItem.
            if (targetTag.m_128471_("UpgradeLucky")) {
                successChance *= 2;
                if (successChance > 100) successChance = 100;
                targetTag.m_128473_("UpgradeLucky");
                player.m_5661_(Component.m_237113_("§d幸运加成已生效！当前成功率：" + successChance + "%"), false);
            }

            int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            if (roll > successChance) {
                handleReinforcementFailure(player, target, targetTag, targetLevel);
            } else {
                performReinforcementUpgrade(player, target, targetTag, targetLevel, 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Jumps two levels at once, so it refuses when currentLevel >= maxLevel - 1. With a maximum of
     * 20, +18 may break through to +20, but +19 is refused. It also refuses while the lucky flag
     * is set, so the two bonuses never combine. It returns false on either refusal, and true once
     * the stone has been spent, whatever the roll gives.
     */
    private static boolean handleBreakthroughItem(Player player, ItemStack target, ItemStack stone) {
        CompoundTag tag = target.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");
        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(target);
        String typeName = ItemTypeUtils.getReinforcementTypeName(target);

        if (tag.m_128471_("UpgradeLucky")) {
            player.m_5661_(Component.m_237113_("§c幸运石与突破石不能同时使用！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return false;
        }

        if (currentLevel >= maxLevel - 1) {
            player.m_5661_(Component.m_237113_("§c该" + typeName + "等级过高，无法使用突破石（需连升两级）！"), true);
            return false;
        }

        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        // 突破石加成成功率 +10%
        int baseChance = getReinforcementSuccessRate(target, currentLevel);
        // 如果装等较高，使用双持基础概率
        if (currentLevel >= ItemTypeUtils.getDualReinforcementThreshold(target)) {
            baseChance = 40;
        }

        // The rate is the normal table value plus 10, or 40 + 10 = 50 at and above the dual
        // threshold. A weapon at +0 would reach 110 and is clamped to 100, and armor at +4 gets
        // 30.
        int successChance = baseChance + 10;
        if (successChance > 100) successChance = 100;

        int roll = player.m_9236_().f_46441_.m_188503_(100) + 1;
        if (roll > successChance) {
            player.m_5661_(Component.m_237113_("§c突破失败！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);
            // After a failed roll a coin flip decides destruction, so about half of all failures
            // cost the item. The other half leave it unchanged, with no level loss, unlike a
            // failed normal reinforcement.
            if (player.m_9236_().f_46441_.m_188499_()) {
                target.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4物品已因突破失败而彻底毁坏！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                player.m_5661_(Component.m_237113_("§e幸免于难，物品未毁坏。"), true);
            }
        } else {
            player.m_5661_(Component.m_237113_("§d§l突破成功！等级连升两级！"), true);
            performReinforcementUpgrade(player, target, tag, currentLevel, 2);
        }
        return true;
    }

    /**
     * Splits the penalties at the dual threshold. At or above it, a single roll from 1 to 100
     * destroys the item on 1 to 25, drops one level on 26 to 75, and spares it on 76 to 100, which
     * is 25, 50 and 25 percent. Below it, only non-ArmorItem items at +10 or higher risk a 20%
     * one-level drop. Armor and lower levels only get the failure message and sound.
     */
    private static void handleReinforcementFailure(Player player, ItemStack stack, CompoundTag tag, int currentLevel) {
        player.m_5661_(Component.m_237113_("§c强化失败！"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0F, 1.0F);

        // 双持强化范围内失败有额外惩罚
        int dualThreshold = ItemTypeUtils.getDualReinforcementThreshold(stack);

        // Note that currentLevel is the level before the attempt, so a fusion at exactly the
        // threshold already falls into the harsher branch.
        if (currentLevel >= dualThreshold) {
            int penaltyRoll = player.m_9236_().f_46441_.m_188503_(100) + 1;
            if (penaltyRoll <= 25) {
                stack.m_41774_(1);
                player.m_5661_(Component.m_237113_("§4装备已因强化失败而自毁！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else if (penaltyRoll <= 75) {
                downgradeReinforcement(player, stack, tag, currentLevel);
            } else {
                player.m_5661_(Component.m_237113_("§e强化失败，但装备安然无恙。"), true);
            }
        } else {
            // 阈值以下：非护甲 10 级及以上有 20% 几率降级
            if (currentLevel >= 10 && !(stack.m_41720_() instanceof ArmorItem)) {
                if (player.m_9236_().f_46441_.m_188503_(100) + 1 <= 20) {
                    downgradeReinforcement(player, stack, tag, currentLevel);
                }
            }
        }
    }

    /**
     * Level 0 stays at 0 and no message is sent. Otherwise the stored level drops by exactly one,
     * and the name is rebuilt from the saved original, so the prefix shows the new value rather
     * than stacking a second one.
     */
    private static void downgradeReinforcement(Player player, ItemStack stack, CompoundTag tag, int currentLevel) {
        if (currentLevel <= 0) return;
        int newLevel = currentLevel - 1;
        tag.m_128405_("EmeraldUpgradeLevel", newLevel);
        updateItemName(stack, tag, newLevel);
        player.m_5661_(Component.m_237113_("§4强化失败，装备等级下降至 +" + newLevel), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0F, 0.5F);
    }

    /**
     * Adds levelsToAdd, which is 1 for normal and fused upgrades and 2 for breakthroughs, then
     * clamps to the item's current maximum. A +19 item with a maximum of 20 would therefore land
     * on 20 even with two levels added.
     */
    private static void performReinforcementUpgrade(Player player, ItemStack stack, CompoundTag tag, int currentLevel, int levelsToAdd) {
        // Runs only while the tag has no AttributeModifiers list of the checked kind, so the
        // item's default modifiers are copied at most once per item. Each is written with the slot
        // it came from. The main and off hand are always checked, and armor also gets the four
        // armor slots, so the item's base values sit in the same NBT list as any later additions.
        if (!tag.m_128425_("AttributeModifiers", 9)) {
            List<EquipmentSlot> slotsToCheck = new ArrayList<>();
            slotsToCheck.add(EquipmentSlot.MAINHAND);
            slotsToCheck.add(EquipmentSlot.OFFHAND);
            if (ItemTypeUtils.isArmor(stack)) {
                slotsToCheck.addAll(Arrays.asList(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD));
            }
            for (EquipmentSlot slot : slotsToCheck) {
                Multimap<Attribute, AttributeModifier> defaults = stack.m_41720_().m_7167_(slot);
                for (Map.Entry<Attribute, AttributeModifier> entry : defaults.entries()) {
                    addAttributeModifierToNbt(stack, entry.getKey(), entry.getValue(), slot);
                }
            }
        }

        // The maximum is read again here rather than passed in, so a change in ItemTypeUtils
        // applies at the moment of the upgrade. The newLevel == maxLevel test below uses this
        // clamped value.
        int newLevel = currentLevel + levelsToAdd;
        int maxLevel = ItemTypeUtils.getMaxReinforcementLevel(stack); // 动态获取最大值
        if (newLevel > maxLevel) newLevel = maxLevel;

        tag.m_128405_("EmeraldUpgradeLevel", newLevel);
        updateItemName(stack, tag, newLevel);

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
        player.m_5661_(Component.m_237113_("§a强化成功！当前等级: +" + newLevel), true);

        // A roughly 1% side reward on each success: a new breakthrough stone is spawned as an item
        // entity at the player's position. It does not depend on the level reached or on the kind
        // of stone used.
        if (player.m_9236_().f_46441_.m_188501_() < 0.01F) {
            ItemEntity itemEntity = new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), new ItemStack(ModItems.BREAKTHROUGH_STONE.get()));
            player.m_9236_().m_7967_(itemEntity);
            player.m_5661_(Component.m_237113_("§d你意外获得了一块突破石！"), false);
        }

        // 满级奖励
        if (newLevel == maxLevel) {
            player.m_5661_(Component.m_237113_("§6恭喜！装备已强化至满级！获得额外奖励属性！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /**
     * Preview without a lucky stone. It passes the shared empty stack as the third argument, so
     * the lucky step below is skipped.
     */
    public static ItemStack getForgingPreview(ItemStack target, ItemStack stone) {
        return getForgingPreview(target, stone, ItemStack.f_41583_);
    }

    /**
     * Runs the same handlers as processForgingAction, but on a copy of the target and with a null
     * player, so the real target in the table is never changed. It returns an empty stack when
     * either input is empty or no branch accepts the pair. Upgrade and smashing stones have no
     * branch here, so they never give a preview. After a valid main stone, a lucky stone in the
     * third argument also adds its flag to the copy.
     */
    public static ItemStack getForgingPreview(ItemStack target, ItemStack stone, ItemStack lucky) {
        if (target.m_41619_() || stone.m_41619_()) return ItemStack.f_41583_;
        ItemStack result = target.m_41777_();
        boolean valid = false;

        if (stone.m_150930_(ModItems.LUCKY_STONE.get())) {
            if (isUpgradable(result)) {
                valid = applyLuckyStone(null, result, stone);
            }
        } else if (stone.m_150930_(ModItems.REFINING_STONE.get())) {
            valid = RefiningHandler.handleRefining(null, result, stone);
        } else if (stone.m_150930_(ModItems.LOCK_STONE.get())) {
            valid = RefiningHandler.handleLocking(null, result, stone);
        } else if (stone.m_150930_(ModItems.BREAKTHROUGH_STONE.get())) {
            if (isUpgradable(result)) {
                valid = handleBreakthroughItem(null, result, stone);
            } else if (result.m_150930_(ModItems.DUNGEON_STONE.get())) {
                handleBreakthroughDungeonStone(null, result, stone);
                valid = true;
            }
        }

        if (valid) {
            if (!lucky.m_41619_() && lucky.m_150930_(ModItems.LUCKY_STONE.get())) {
                applyLuckyStone(null, result, lucky);
            }
            return result;
        }
        return ItemStack.f_41583_;
    }

    // --- 锻造台交互逻辑 ---
    public static void processForgingAction(ServerPlayer player, ForgingTableBlockEntity be, int actionType) {
        // Reads the table's four slots: 0 target, 1 stone, 2 optional lucky stone, 3 output. The
        // handlers work on a copy of the target and on copies of the stones. Only after a success
        // does this method take one item from each real input, so the table's counts change
        // exactly once per action, whatever the handlers do to the stacks they were given.
        ItemStack target = be.m_8020_(0);
        ItemStack stone = be.m_8020_(1);
        ItemStack lucky = be.m_8020_(2);
        ItemStack currentOutput = be.m_8020_(3);

        // Both guards return before any copy is made. A filled output slot blocks the action, so
        // an earlier result is never overwritten.
        if (target.m_41619_() || stone.m_41619_()) {
            player.m_5661_(Component.m_237113_("§c请放入装备和功能石！"), true);
            return;
        }

        if (!currentOutput.m_41619_()) {
            player.m_5661_(Component.m_237113_("§c请先取走输出槽中的物品！"), true);
            return;
        }

        // The result stack is the copy that the handlers change. The target in slot 0 is only
        // reduced by one further down.
        ItemStack result = target.m_41777_();
        boolean success = false;

        if (stone.m_150930_(ModItems.LUCKY_STONE.get())) {
            if (isUpgradable(result)) {
                success = applyLuckyStone(player, result, stone.m_41777_());
            }
        } else if (stone.m_150930_(ModItems.REFINING_STONE.get())) {
            success = RefiningHandler.handleRefining(player, result, stone.m_41777_());
        } else if (stone.m_150930_(ModItems.LOCK_STONE.get())) {
            success = RefiningHandler.handleLocking(player, result, stone.m_41777_());
        } else if (stone.m_150930_(ModItems.BREAKTHROUGH_STONE.get())) {
            if (isUpgradable(result)) {
                success = handleBreakthroughItem(player, result, stone.m_41777_());
            } else if (result.m_150930_(ModItems.DUNGEON_STONE.get())) {
                handleBreakthroughDungeonStone(player, result, stone.m_41777_());
                success = true;
            }
        }

        // The lucky stone is applied after the main stone, and only if that succeeded. It counts
        // as used only when applyLuckyStone accepts it, for example not when the result already
        // carries the flag. The && order keeps it from running at all after a failure.
        boolean luckyUsed = success && !lucky.m_41619_() && lucky.m_150930_(ModItems.LUCKY_STONE.get())
                && applyLuckyStone(player, result, lucky.m_41777_());

        if (success) {
            // Each input is reduced on the real stack. A stack that reaches empty is replaced in
            // its slot by the shared empty stack, so the table never holds a zero-count stack.
            target.m_41774_(1);
            if (target.m_41619_()) be.m_6836_(0, ItemStack.f_41583_);

            stone.m_41774_(1);
            if (stone.m_41619_()) be.m_6836_(1, ItemStack.f_41583_);

            if (luckyUsed) {
                lucky.m_41774_(1);
                if (lucky.m_41619_()) be.m_6836_(2, ItemStack.f_41583_);
            }

            // Any slot of the open menu backed by this table at index 3 is cleared first. The
            // result is then written through the block entity, every slot backed by the table is
            // set again from the table's contents, and the menu's m_38946_ call follows. The
            // client therefore sees inputs and output change in the same action.
            if (player.f_36096_ != null) {
                for (Slot s : player.f_36096_.f_38839_) {
                    if (s.f_40218_ == be && s.f_40219_ == 3) {
                        s.m_5852_(ItemStack.f_41583_);
                        break;
                    }
                }
            }

            be.m_6836_(3, result);
            be.m_6596_();

            if (player.f_36096_ != null) {
                for (Slot s : player.f_36096_.f_38839_) {
                    if (s.f_40218_ == be) {
                        if (s.f_40219_ == 0) s.m_5852_(be.m_8020_(0));
                        if (s.f_40219_ == 1) s.m_5852_(be.m_8020_(1));
                        if (s.f_40219_ == 2) s.m_5852_(be.m_8020_(2));
                        if (s.f_40219_ == 3) s.m_5852_(result);
                    }
                }
                player.f_36096_.m_38946_();
            }

            player.m_9236_().m_5594_(null, be.m_58899_(), SoundEvents.f_11671_, SoundSource.BLOCKS, 1.0F, 1.0F);
            player.m_5661_(Component.m_237113_("§a精炼完成，成果已生成在输出槽！"), true);
            player.m_6915_();
        } else {
            player.m_5661_(Component.m_237113_("§c该物品组合无法在此处进行精炼！"), true);
        }
    }

    // --- 通用初始化 ---
    public static void init() {
        // Content, network and handler registration run before any listener is attached, because
        // the listeners below compare stacks with ModItems entries and call those handlers.
        System.out.println("Puyu Mod (Common) initializing...");

        // 1. 基础注册
        ModEffects.register();
        ModBlocks.register();
        ModItems.register();
        ModBlockEntities.register();
        ModMenuTypes.register();
        NetworkHandler.init();

        // 2. 事件处理器注册
        MonsterLevelHandler.init();
        WeaponLevelingHandler.init();
        ArmorLevelingHandler.init();
        ToolLevelingHandler.init();
        TalentEventHandler.init();

        // 属性与重生事件
        PlayerEvent.PLAYER_JOIN.register(TalentAttributeHandler::updateAttributes);
        // On respawn the server recomputes talent attributes. Any player respawning outside the
        // dungeon is set to survival, which undoes the adventure mode given on dungeon entry when
        // the player dies inside.
        PlayerEvent.PLAYER_RESPAWN.register((player, conqueredEnd) -> {
            if (!player.m_9236_().f_46443_) {
                TalentAttributeHandler.updateAttributes(player);
                // 属性刷新和模式检查
                if (!player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                    player.m_143403_(GameType.SURVIVAL);
                }
            }
        });

        // Every 200 ticks of level time, a dungeon level whose m_6907_() list is empty loses its
        // non-player entities, and the shared area list is cleared. While any player is there,
        // nothing happens.
        TickEvent.SERVER_LEVEL_POST.register((level) -> {
            if (level.m_46472_().equals(DUNGEON_LEVEL_KEY) && level.m_46467_() % 200 == 0 && level.m_6907_().isEmpty()) {
                cleanupDungeonStructures(level);
            }
        });

        // Inside the dungeon on the server, every Mob without the TemplateMod_DungeonMob tag is
        // refused when added, with WitherBoss and EnderDragon exempt. spawnDungeonWaveInside adds
        // that tag before adding its mobs, so they pass. Mobs from any other source without the
        // tag are refused. Non-mob entities always pass.
        EntityEvent.ADD.register((entity, level) -> {
            if (!level.f_46443_ && level.m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                if (entity instanceof Mob mob) {
                    if (!mob.m_19880_().contains("TemplateMod_DungeonMob") &&
                            !(mob instanceof WitherBoss) &&
                            !(mob instanceof EnderDragon)) {
                        return EventResult.interruptFalse();
                    }
                }
            }
            return EventResult.pass();
        });

        // --- 战利品表注入 ---
        try {
            // Matches loot table ids by substring, so any id that contains a listed word gets the
            // extra pool. For example, an id containing zombie_villager also matches zombie. Each
            // match adds its own pool with one roll and a fixed chance: 2% for an upgrade stone,
            // 25% for a refining stone, 10% for a smashing stone. An id matching words from two
            // groups gets both pools. Exceptions inside the callback are swallowed, so one table
            // does not stop the others.
            LootEvent.MODIFY_LOOT_TABLE.register((lootTables, id, context, builtin) -> {
                try {
                    String idStr = id.toString();
                    if (idStr.contains("zombie") || idStr.contains("skeleton") || idStr.contains("creeper") ||
                            idStr.contains("spider") || idStr.contains("enderman")) {
                        LootPool.Builder pool = LootPool.m_79043_()
                                .m_165133_(ConstantValue.m_165692_(1.0F))
                                .m_79076_(LootItem.m_79579_(ModItems.WEAPON_UPGRADE_STONE.get()))
                                .m_79080_(LootItemRandomChanceCondition.m_81927_(0.02f));
                        context.addPool(pool);
                    }
                    if (idStr.contains("wither") || idStr.contains("warden")) {
                        LootPool.Builder pool = LootPool.m_79043_()
                                .m_165133_(ConstantValue.m_165692_(1.0F))
                                .m_79076_(LootItem.m_79579_(ModItems.REFINING_STONE.get()))
                                .m_79080_(LootItemRandomChanceCondition.m_81927_(0.25f));
                        context.addPool(pool);
                    }
                    if (idStr.contains("ravager")) {
                        LootPool.Builder pool = LootPool.m_79043_()
                                .m_165133_(ConstantValue.m_165692_(1.0F))
                                .m_79076_(LootItem.m_79579_(ModItems.SMASHING_STONE.get()))
                                .m_79080_(LootItemRandomChanceCondition.m_81927_(0.1f));
                        context.addPool(pool);
                    }
                } catch (Exception ignored) {}
            });
        } catch (Throwable t) {
            System.err.println("Failed to register LootEvent");
        }

        // --- 统一的物品使用逻辑注册 ---
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            // Both hands are read whichever hand fired the event. When both hold a mod stone, the
            // main hand is the stone and the off hand the target; when neither does, stone and
            // target stay empty and only the later branches can apply.
            ItemStack main = player.m_21205_();
            ItemStack off = player.m_21206_();

            ItemStack stone = ItemStack.f_41583_;
            ItemStack target = ItemStack.f_41583_;

            // 识别石头和目标
            if (isModStone(main)) {
                stone = main; target = off;
            } else if (isModStone(off)) {
                stone = off; target = main;
            }

            // 识别地牢石
            boolean isDungeonStone = main.m_150930_(ModItems.DUNGEON_STONE.get()) ||
                    off.m_150930_(ModItems.DUNGEON_STONE.get());

            // --- 优先级 1: 普通石头 (功能石 vs 强化石) ---
            if (!stone.m_41619_() && !target.m_41619_()) {
                // On the client the event is only marked as handled, matching the server's result,
                // so the held item's own use does not run there either.
                if (player.m_9236_().f_46443_) return CompoundEventResult.interruptTrue(main);
                // 在这里统一控制节流
                if (!player.m_36335_().m_41519_(stone.m_41720_())) {
                    // A click during the 4-tick cooldown on the stone's item is still taken but
                    // does nothing, which keeps one held click from applying a stone several
                    // times.
                    processModStoneUse(player, stone, target);
                    // 手动设置冷却 (4 ticks)
                    player.m_36335_().m_41524_(stone.m_41720_(), 4);
                }
                return CompoundEventResult.interruptTrue(main);
            }

            // --- 优先级 2: 地牢石逻辑 ---
            if (isDungeonStone) {
                if (player.m_9236_().f_46443_) return CompoundEventResult.interruptTrue(main);

                // Only the main-hand event acts, so a click that fires for both hands uses the
                // dungeon stone once. The stone itself may be in either hand.
                if (hand == InteractionHand.MAIN_HAND) {
                    ItemStack dStone = main.m_150930_(ModItems.DUNGEON_STONE.get()) ? main : off;
                    if (player instanceof ServerPlayer sp) {
                        handleDungeonStoneUse(sp, dStone);
                    }
                }
                return CompoundEventResult.interruptTrue(main);
            }

            // --- 优先级 3: 双持强化 ---
            if (!player.m_9236_().f_46443_ &&
                    hand == InteractionHand.MAIN_HAND &&
                    !main.m_41619_() && !off.m_41619_() &&
                    main.m_41720_() == off.m_41720_() &&
                    isUpgradable(main)) {

                // Reached only when neither stone branch applied, on the server, for main-hand
                // events with the same item in both hands. When tryDualUpgrade returns false
                // (level outside the fusion window), the event passes and the item's normal use
                // goes on.
                boolean processed = tryDualUpgrade(player, main, off);
                if (processed) {
                    return CompoundEventResult.interruptTrue(main);
                }
            }

            return CompoundEventResult.pass();
        });

        // Adds a flat bonus by reinforcement level: level × 1.2 below 30, then 34.8 + (level − 29)
        // × 4, which continues on from 29 × 1.2 = 34.8. At +10 it adds 12, at +30 it adds 38.8,
        // and at +36 it adds 62.8 before the whole speed is multiplied by 1.1. A missing tag or
        // level 0 returns the speed unchanged. updateItemName shows the same formula in the item
        // name.
        PlatformHooks.registerBreakSpeed((player, state, speed) -> {
            ItemStack heldItem = player.m_21205_();
            if (ItemTypeUtils.isTool(heldItem)) {
                CompoundTag tag = heldItem.m_41783_();
                if (tag != null && tag.m_128441_("EmeraldUpgradeLevel")) {
                    int level = tag.m_128451_("EmeraldUpgradeLevel");
                    if (level > 0) {
                        float bonus = 0f;
                        if (level < 30) bonus = level * 1.2f;
                        else bonus = 34.8f + (level - 29) * 4.0f;
                        float newSpeed = speed + bonus;
                        if (level >= 36) newSpeed *= 1.1f;
                        return newSpeed;
                    }
                }
            }
            return speed;
        });

        // The haste talent scales whatever speed this hook is given: a value of 0.25 multiplies by
        // 1.25. Zero or negative values return the speed unchanged.
        PlatformHooks.registerBreakSpeed((player, state, currentSpeed) -> {
            float hasteBonus = TalentData.getTalentValue(player, TalentType.HASTE);
            if (hasteBonus > 0) {
                return currentSpeed * (1.0f + hasteBonus);
            }
            return currentSpeed;
        });
    }

    // --- 副本逻辑 ---

    private static void handleDungeonStoneUse(ServerPlayer player, ItemStack stone) {
        // Reads type, identification flag and tier from the stone, with tier defaulting to 1 when
        // absent and clamped to 1 to 10. Inside the dungeon, a player passing the m_6047_() check
        // leaves through returnFromDungeon. Any other use inside the dungeon reaches the refusal
        // further down.
        CompoundTag tag = stone.m_41783_();
        String type = tag != null && tag.m_128441_("DungeonType") ? tag.m_128461_("DungeonType") : "";
        boolean fixedType = tag != null && tag.m_128471_("DungeonTypeFixed");
        int tier = tag != null && tag.m_128441_("DungeonLevel") ? tag.m_128451_("DungeonLevel") : 1;
        if (tier < 1) tier = 1;
        if (tier > 10) tier = 10;

        if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
            if (player.m_6047_()) {
                if (returnFromDungeon(player)) return;
            }
        }

        if (!fixedType || type.isEmpty() || "random".equals(type)) {
            // Stones that are not fixed, or whose type is empty or random, are rejected before
            // anything is written or consumed, and the message asks for a breakthrough stone to
            // identify them.
            player.m_5661_(Component.m_237113_("§c该副本石尚未鉴定，无法使用！请先使用突破石进行鉴定。"), true);
            return;
        }

        // The level band is the base range plus 2 for each tier above 1, clamped to 1 to 100.
        // Every CUSTOM_STRUCTURES name falls to the default base of 40 to 80, so tier 1 gives 40
        // to 80, tier 5 gives 48 to 88 and tier 10 gives 58 to 98.
        String rangeType = fixedType ? type : "random";
        int[] base = getDungeonBaseRange(rangeType);
        int min = base[0] + (tier - 1) * 2;
        int max = base[1] + (tier - 1) * 2;
        if (min < 1) min = 1;
        if (max > 100) max = 100;
        if (min > max) { int t = min; min = max; max = t; }

        if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
            player.m_5661_(Component.m_237113_("§c副本中无法再次使用副本石。"), true);
            return;
        }

        // The band, type and tier go into persistent data only for players that implement
        // PlayerExtension. This class writes these keys but does not read them back.
        if (player instanceof PlayerExtension ext) {
            CompoundTag pdata = ext.getPersistentData();
            pdata.m_128405_("DungeonMinLevel", min);
            pdata.m_128405_("DungeonMaxLevel", max);
            pdata.m_128359_("DungeonType", fixedType ? type : "random");
            pdata.m_128405_("DungeonTier", tier);
        }

        // 300 ticks is the 15 seconds named in the message, at 20 ticks per second. The seed is
        // drawn now, so the destination is fixed when the stone is used. The stone is consumed
        // only after every check has passed.
        long executeAt = player.m_9236_().m_46467_() + 300L;
        PENDING_DUNGEON.put(player.m_20148_(), new PendingDungeonTeleport(executeAt, type, fixedType, tier, player.m_9236_().f_46441_.m_188505_()));
        player.m_5661_(Component.m_237113_("§e15秒后进入副本，请保持周围空间安全。"), true);
        if (!player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }
    }

    /**
     * Must be called regularly for each server player from outside this class; nothing here
     * schedules it. A pending teleport is dropped if the player already stands in the dungeon, or
     * runs once level time reaches executeAt. A due wave is removed first and spawns only if the
     * player is still in the dungeon, so leaving early discards it.
     */
    public static void tickPendingDungeonTeleport(ServerPlayer player) {
        PendingDungeonTeleport pending = PENDING_DUNGEON.get(player.m_20148_());
        if (pending != null) {
            if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                PENDING_DUNGEON.remove(player.m_20148_());
            } else if (player.m_9236_().m_46467_() >= pending.executeAt) {
                PENDING_DUNGEON.remove(player.m_20148_());
                executeDungeonTeleport(player, pending);
            }
        }

        PendingDungeonSpawn spawn = PENDING_SPAWNS.get(player.m_20148_());
        if (spawn != null && player.m_9236_().m_46467_() >= spawn.spawnAt) {
            PENDING_SPAWNS.remove(player.m_20148_());
            if (player.m_9236_().m_46472_().equals(DUNGEON_LEVEL_KEY)) {
                spawnDungeonWaveInside((ServerLevel) player.m_9236_(), spawn.type, spawn.tier, spawn.min, spawn.max, spawn.spawnPos);
            }
        }
    }

    /**
     * Builds the destination and moves the player in one call. The pending entry has already been
     * removed by the caller, so a missing dungeon level means this use is simply lost, after the
     * warning.
     */
    private static void executeDungeonTeleport(ServerPlayer player, PendingDungeonTeleport pending) {
        ServerLevel dungeon = player.f_8924_.m_129880_(DUNGEON_LEVEL_KEY);
        if (dungeon == null) {
            player.m_5661_(Component.m_237113_("§c副本世界未加载或数据缺失，请检查维度数据包。"), true);
            return;
        }

        // The dungeon's m_6857_() settings are set to centre 0, 0 and 60000 on every teleport,
        // before the position is chosen.
        dungeon.m_6857_().m_61949_(0.0, 0.0);
        dungeon.m_6857_().m_61917_(60000.0);

        // Seeded from the pending entry, so the same seed always gives the same coordinates. rx
        // and rz are multiples of 16 from −8000 to 7984, and rx >> 4 is that chunk's coordinate,
        // which is loaded before the surface search.
        Random rnd = new Random(pending.seed);
        int rx = (rnd.nextInt(1000) - 500) * 16;
        int rz = (rnd.nextInt(1000) - 500) * 16;
        dungeon.m_7726_().m_7587_(rx >> 4, rz >> 4, ChunkStatus.f_62326_, true);

        // Searches within 128 blocks of height 80. A result below y 60 is moved to y 80 at the
        // same x and z, so the structure is never placed below that height.
        BlockPos spawnBase = findSafeSpawn(dungeon, new BlockPos(rx, 80, rz), 128);
        if (spawnBase.m_123342_() < 60) {
            spawnBase = new BlockPos(spawnBase.m_123341_(), 80, spawnBase.m_123343_());
        }

        // Unfixed stones build a random custom template, and their label then comes from the
        // custom entry of getDungeonDisplayName.
        String actualType = pending.fixedType ? pending.type : "custom";

        BlockPos[] currentBounds = new BlockPos[2];
        BlockPos inner;
        // 固定类型时使用指定类型建造
        if (pending.fixedType) {
            inner = buildStructureAndGetSpawn(dungeon, spawnBase, rnd, pending.type, pending.tier, currentBounds);
        } else {
            inner = buildLargeStructureByType(dungeon, spawnBase, rnd, "custom", pending.tier, currentBounds);
        }

        // The area around the returned spawn is forced open after building, so the player does not
        // arrive inside template blocks. Three of the effects last 200 ticks, the 10 seconds
        // promised in the message, and one lasts 300.
        ensureSpawnArea(dungeon, inner);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 255, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 300, 1, false, false));
        // Both values are zeroed before m_8999_ moves the player across levels.
        player.f_19789_ = 0.0F;
        player.m_20334_(0.0, 0.0, 0.0);
        player.m_8999_(dungeon, inner.m_123341_() + 0.5, inner.m_123342_() + 0.1, inner.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        player.m_36356_(new ItemStack(Items.f_42584_, 3));
        // Adventure mode for the visit. The respawn listener and returnFromDungeon switch the
        // player back to survival.
        player.m_143403_(GameType.ADVENTURE);
        dungeon.m_8615_(18000L);

        player.m_5661_(Component.m_237113_("§d进入副本世界（" + getDungeonDisplayName(actualType) + " Lv." + pending.tier + "）"), true);
        player.m_5661_(Component.m_237113_("§b已获得 10 秒传送保护"), true);

        // A wave is queued 40 ticks after arrival, but only when a structure recorded its bounds.
        // A missing template leaves currentBounds empty, so no mobs are queued.
        if (currentBounds[0] != null && currentBounds[1] != null) {
            PENDING_SPAWNS.put(player.m_20148_(), new PendingDungeonSpawn(actualType, pending.tier, currentBounds[0], currentBounds[1], inner, dungeon.m_46467_() + 40L));
        }
    }

    /**
     * A stack of several dungeon stones is split so that only one is changed. The split stone goes
     * into the inventory, or is passed to m_36176_ when that fails. A single stone is changed in
     * place. The chat line reads the new level from whichever stack was changed, so it always
     * reports the stone that was upgraded.
     */
    private static void handleBreakthroughDungeonStone(ServerPlayer player, ItemStack dungeonStone, ItemStack breakthrough) {
        CompoundTag tag = dungeonStone.m_41784_();
        String type = tag.m_128441_("DungeonType") ? tag.m_128461_("DungeonType") : "";
        int tier = tag.m_128451_("DungeonLevel");
        boolean identified = !type.isEmpty();

        ItemStack toUpgrade = dungeonStone;
        if (dungeonStone.m_41613_() > 1) {
            toUpgrade = dungeonStone.m_41620_(1);
            upgradeSingleDungeonStone(player.m_20183_(), toUpgrade.m_41784_(), identified, tier);
            if (!player.m_150109_().m_36054_(toUpgrade)) {
                player.m_36176_(toUpgrade, false);
            }
        } else {
            upgradeSingleDungeonStone(player.m_20183_(), tag, identified, tier);
        }

        if (!player.m_150110_().f_35937_) {
            breakthrough.m_41774_(1);
        }

        int newTier = toUpgrade.m_41784_().m_128451_("DungeonLevel");
        player.m_5661_(Component.m_237113_(identified ? "§a副本石已升级至 Lv." + newTier : "§a副本石已鉴定：随机 Lv." + newTier), true);
    }

    /**
     * Identification ignores currentTier. It draws a fresh type from CUSTOM_STRUCTURES and a
     * starting level: a draw under 0.02 gives 6, and the further bands give 5 (5%), 4 (10%), 3
     * (15%) and 2 (25%), with 1 for the remaining 43%. An identified stone gains one level, up to
     * 10. The Random is unseeded, so each call gives a different result.
     */
    private static void upgradeSingleDungeonStone(BlockPos pos, CompoundTag tag, boolean identified, int currentTier) {
        Random rnd = new Random();
        if (!identified) {
            // 鉴定时从自定义列表随机选择
            String selectedStructure = CUSTOM_STRUCTURES.get(rnd.nextInt(CUSTOM_STRUCTURES.size()));
            tag.m_128359_("DungeonType", selectedStructure);
            tag.m_128379_("DungeonTypeFixed", true);
            float luck = rnd.nextFloat();
            int level;
            if (luck < 0.02f) level = 6;
            else if (luck < 0.07f) level = 5;
            else if (luck < 0.17f) level = 4;
            else if (luck < 0.32f) level = 3;
            else if (luck < 0.57f) level = 2;
            else level = 1;
            tag.m_128405_("DungeonLevel", level);
        } else {
            if (currentTier < 10) tag.m_128405_("DungeonLevel", currentTier + 1);
        }
    }

    /**
     * Walks the recorded bounds in 8 × 8 columns. Each column is kept with the tier density, and
     * within it sample points look for floor spots on every storey. The same Random, seeded once
     * from the level, drives every choice, so each call gives a new pattern.
     */
    private static void spawnDungeonWaveInside(ServerLevel level, String type, int tier, BlockPos min, BlockPos max, BlockPos playerSpawn) {
        Random rnd = new Random(level.f_46441_.m_188505_());
        int minY = min.m_123342_();
        int maxY = max.m_123342_();

        // Integer division makes the density rise only every two tiers: tier 1 gives 0.5, tiers 2
        // and 3 give 0.55, tier 5 gives 0.6 and tier 10 gives 0.75.
        float baseChance = 0.5f + (tier / 2) * 0.05f;
        baseChance = Math.min(0.95f, baseChance);

        int gridSize = 8;
        for (int x = min.m_123341_(); x < max.m_123341_(); x += gridSize) {
            for (int z = min.m_123343_(); z < max.m_123343_(); z += gridSize) {
                if (rnd.nextFloat() > baseChance) continue;

                // Four sample points per cell, at offsets 2 and 6. Each is kept with a 50% chance,
                // and its coordinates are clamped into the bounds before the column scan.
                List<BlockPos> samplePoints = new ArrayList<>();
                samplePoints.add(new BlockPos(x + 2, 0, z + 2));
                samplePoints.add(new BlockPos(x + 6, 0, z + 2));
                samplePoints.add(new BlockPos(x + 2, 0, z + 6));
                samplePoints.add(new BlockPos(x + 6, 0, z + 6));

                for (BlockPos sample : samplePoints) {
                    if (rnd.nextFloat() > 0.5f) continue;
                    int centerX = Math.max(min.m_123341_(), Math.min(max.m_123341_(), sample.m_123341_()));
                    int centerZ = Math.max(min.m_123343_(), Math.min(max.m_123343_(), sample.m_123343_()));
                    List<BlockPos> validFloors = new ArrayList<>();
                    // Scans the column from minY + 1 to maxY − 2. A spot counts when the block
                    // below passes m_280296_ and the spot and the one above both pass m_60795_.
                    // After a hit, y jumps by 3 plus the loop step, so the next hit is at least 4
                    // higher and each storey gets at most one spot per column. Spots within the
                    // 12.0 check of playerSpawn are skipped.
                    for (int y = minY + 1; y < maxY - 1; y++) {
                        BlockPos check = new BlockPos(centerX, y, centerZ);
                        if (level.m_8055_(check.m_7495_()).m_280296_() &&
                                level.m_8055_(check).m_60795_() &&
                                level.m_8055_(check.m_7494_()).m_60795_()) {
                            if (playerSpawn != null && check.m_123314_(playerSpawn, 12.0)) continue;
                            validFloors.add(check);
                            y += 3;
                        }
                    }
                    for (BlockPos pos : validFloors) {
                        // The chance of a second mob is 0.2 + 0.05 × tier, so tier 4 gives 40%.
                        // The second mob is moved by up to one block, and moved back to the first
                        // spot when its new position fails the floor checks.
                        int groupSize = 1 + (rnd.nextFloat() < (0.2f + tier * 0.05f) ? 1 : 0);
                        for (int g = 0; g < groupSize; g++) {
                            BlockPos spawnPos = (g == 0) ? pos : pos.m_7918_(rnd.nextInt(3) - 1, 0, rnd.nextInt(3) - 1);
                            if (g > 0 && (!level.m_8055_(spawnPos.m_7495_()).m_280296_() || !level.m_8055_(spawnPos).m_60795_())) {
                                spawnPos = pos;
                            }

                            // The checks run from the rarest type down: tier 8 and up can roll the
                            // first type under 0.02, tier 6 and up the second under 0.25, tier 5
                            // and up the third under 0.45, tier 4 and up the fourth under 0.60.
                            // Everything else is a coin flip between the last two types. At tier
                            // 6, a roll of 0.30 misses the first two and gives the third.
                            float roll = rnd.nextFloat();
                            EntityType<?> typeToSpawn;
                            if (tier > 7 && roll < 0.02f) typeToSpawn = EntityType.f_217015_;
                            else if (tier > 5 && roll < 0.25f) typeToSpawn = EntityType.f_20493_;
                            else if (tier > 4 && roll < 0.45f) typeToSpawn = EntityType.f_20497_;
                            else if (tier > 3 && roll < 0.60f) typeToSpawn = EntityType.f_20513_;
                            else typeToSpawn = rnd.nextBoolean() ? EntityType.f_20501_ : EntityType.f_20524_;

                            try {
                                Entity e = typeToSpawn.m_20615_(level);
                                if (e != null) {
                                    e.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.1, spawnPos.m_123343_() + 0.5, rnd.nextFloat() * 360F, 0F);
                                    if (e instanceof Mob m) {
                                        // This tag lets the mob through the dungeon listener in
                                        // init; an untagged mob would be refused when added. The
                                        // head slot is then filled with a fresh Items.f_42407_
                                        // stack and its m_21409_ value set to 0.0F.
                                        m.m_20049_("TemplateMod_DungeonMob");
                                        m.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.EVENT, null, null);
                                        ItemStack helmet = new ItemStack(Items.f_42407_);
                                        m.m_8061_(EquipmentSlot.HEAD, helmet);
                                        m.m_21409_(EquipmentSlot.HEAD, 0.0F);
                                    }
                                    level.m_7967_(e);
                                }
                            } catch (Throwable ignored) {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Spawns 4 + tier mobs, capped at 12, so tier 3 gives 7 and tier 8 or more gives 12. Each is
     * placed within ±12 blocks of center, using findSafeSpawn with radius 32, one block above the
     * returned ground, and each gets the same head item as the inside waves.
     */
    private static void spawnDungeonWaveNear(ServerLevel level, BlockPos center, String type, int tier) {
        Random rnd = new Random(level.f_46441_.m_188505_());
        int count = Math.min(12, 4 + tier);
        for (int i = 0; i < count; i++) {
            int dx = rnd.nextInt(25) - 12;
            int dz = rnd.nextInt(25) - 12;
            BlockPos pos = findSafeSpawn(level, center.m_7918_(dx, 0, dz), 32);
            if (pos != null) {
                EntityType<?> typeToSpawn = rnd.nextBoolean() ? EntityType.f_20501_ : EntityType.f_20524_;
                try {
                    Entity e = typeToSpawn.m_20615_(level);
                    if (e != null) {
                        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, rnd.nextFloat() * 360F, 0F);
                        if (e instanceof Zombie || e instanceof Skeleton) {
                            if (e instanceof Mob m) {
                                ItemStack helmet = new ItemStack(Items.f_42407_);
                                m.m_8061_(EquipmentSlot.HEAD, helmet);
                                m.m_21409_(EquipmentSlot.HEAD, 0.0F);
                            }
                        }
                        level.m_7967_(e);
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Samples every 8 blocks across a square of ±radius, so a radius of 128 gives 33 × 33 columns,
     * loading each chunk and keeping the highest surface whose ground passes isSafeBlock. It
     * returns the ground block itself, one below the heightmap value. With no accepted column it
     * falls back to the centre column, and when that surface is below m_5736_() it builds a sky
     * platform at max(m_5736_() + 10, 80). The result is never null.
     */
    private static BlockPos findSafeSpawn(ServerLevel level, BlockPos near, int radius) {
        int bestY = Integer.MIN_VALUE;
        BlockPos best = null;
        for (int dx = -radius; dx <= radius; dx += 8) {
            for (int dz = -radius; dz <= radius; dz += 8) {
                int x = near.m_123341_() + dx;
                int z = near.m_123343_() + dz;
                level.m_6325_(x >> 4, z >> 4);
                int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
                // Columns whose heightmap value is at or below m_141937_() have no ground to stand
                // on and are skipped.
                if (y <= level.m_141937_()) continue;
                BlockPos pos = new BlockPos(x, y - 1, z);
                if (isSafeBlock(level, pos) && y > bestY) {
                    bestY = y;
                    best = pos;
                }
            }
        }
        if (best == null) {
            int x = near.m_123341_();
            int z = near.m_123343_();
            level.m_6325_(x >> 4, z >> 4);
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            if (y < level.m_5736_()) {
                int fy = Math.max(level.m_5736_() + 10, 80);
                BlockPos sky = new BlockPos(x, fy, z);
                buildSkyPlatform(level, sky);
                return sky;
            }
            return new BlockPos(x, y - 1, z);
        }
        return best;
    }

    /**
     * Three gates in order. First the ground block itself (m_60795_, a fluid test, three listed
     * blocks and one tag). Then head and head2, the two positions above, must both pass m_60795_
     * and have m_76178_ fluid states. Only after all of these does the ground's m_280296_ result
     * decide.
     */
    private static boolean isSafeBlock(ServerLevel level, BlockPos pos) {
        BlockState ground = level.m_8055_(pos);
        if (ground.m_60795_()) return false;
        if (ground.m_60819_().m_76170_()) return false;
        if (ground.m_60713_(Blocks.f_50128_) || ground.m_60713_(Blocks.f_50450_) || ground.m_60713_(Blocks.f_50683_)) return false;
        if (ground.m_204336_(BlockTags.f_13035_)) return false;
        BlockPos head = pos.m_7494_();
        BlockPos head2 = head.m_7494_();
        if (!level.m_8055_(head).m_60795_() || !level.m_8055_(head2).m_60795_()) return false;
        if (!level.m_6425_(head).m_76178_() || !level.m_6425_(head2).m_76178_()) return false;
        return ground.m_280296_();
    }

    /**
     * Builds a 5 × 5 pad: a floor layer one below center and three cleared layers from center
     * upward, with two of the block lightInterior also uses on opposite corners at center's
     * height.
     */
    private static void buildSkyPlatform(ServerLevel level, BlockPos center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.m_7731_(center.m_7918_(dx, -1, dz), Blocks.f_50222_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(dx, 0, dz), Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(dx, 1, dz), Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(center.m_7918_(dx, 2, dz), Blocks.f_50016_.m_49966_(), 3);
            }
        }
        level.m_7731_(center.m_7918_(2, 0, 2), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(-2, 0, -2), Blocks.f_50081_.m_49966_(), 3);
    }

    /**
     * A 3 × 3 floor at center's own height, with the lightInterior block placed one above on two
     * opposite corners.
     */
    private static void buildSmallPlatform(ServerLevel level, BlockPos center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.m_7731_(center.m_7918_(dx, 0, dz), Blocks.f_50222_.m_49966_(), 3);
            }
        }
        level.m_7731_(center.m_7918_(1, 1, 1), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(center.m_7918_(-1, 1, -1), Blocks.f_50081_.m_49966_(), 3);
    }

    /**
     * Returns false only when the Level.f_46428_ level is missing, which lets
     * handleDungeonStoneUse go on to its refusal inside the dungeon. The queued wave is cancelled
     * before the teleport. The player arrives one block above m_220360_() and is set to survival.
     * If the dungeon has no players left, it is cleaned at once rather than at the next 200-tick
     * check.
     */
    public static boolean returnFromDungeon(ServerPlayer player) {
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld != null) {
            PENDING_SPAWNS.remove(player.m_20148_());
            BlockPos spawn = overworld.m_220360_();
            player.m_8999_(overworld, spawn.m_123341_() + 0.5, spawn.m_123342_() + 1, spawn.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            player.m_143403_(GameType.SURVIVAL);
            player.m_5661_(Component.m_237113_("§a已返回主世界。"), true);
            ServerLevel dungeon = player.f_8924_.m_129880_(DUNGEON_LEVEL_KEY);
            if (dungeon != null && dungeon.m_6907_().isEmpty()) {
                cleanupDungeonStructures(dungeon);
            }
            return true;
        }
        return false;
    }

    // --- Builders ---
    private static BlockPos buildStructureAndGetSpawn(ServerLevel level, BlockPos ground, Random rnd) {
        // A null type with tier 1 and a throwaway bounds array, so buildCustomNbtDungeon picks a
        // random template and the recorded bounds reach only DUNGEON_AREAS.
        return buildStructureAndGetSpawn(level, ground, rnd, null, 1, new BlockPos[2]);
    }
    /**
     * Both public-facing builder paths in this class end in buildCustomNbtDungeon, which fills
     * outBounds and returns the spawn position.
     */
    private static BlockPos buildStructureAndGetSpawn(ServerLevel level, BlockPos ground, Random rnd, String dungeonType, int tier, BlockPos[] outBounds) {
        return buildCustomNbtDungeon(level, ground, tier, outBounds, dungeonType);
    }

    /**
     * Loads a structure template named under MOD_ID, places it, records its bounds, converts
     * marker blocks into the spawn point and fills its chests. It then adds extra chests and
     * returns where the player should appear. The level's own random source drives template
     * choice, placement and loot, independent of the seeded Random the callers hold.
     */
    private static BlockPos buildCustomNbtDungeon(ServerLevel level, BlockPos ground, int tier, BlockPos[] outBounds, String forcedType) {
        StructureTemplateManager manager = level.m_215082_();
        String structureName;
        // custom, random, null and an empty string all mean a random entry from CUSTOM_STRUCTURES.
        // Any other name is used as the template path as given.
        if (forcedType != null && !forcedType.isEmpty() && !forcedType.equals("custom") && !forcedType.equals("random")) {
            structureName = forcedType;
        } else {
            structureName = CUSTOM_STRUCTURES.get(level.m_213780_().m_188503_(CUSTOM_STRUCTURES.size()));
        }
        Optional<StructureTemplate> template = manager.m_230407_(new ResourceLocation(MOD_ID, structureName));

        if (template.isPresent()) {
            // The template is placed at ground.m_7494_(), like the other builders, with pos passed
            // as both position arguments and flag 2.
            BlockPos pos = ground.m_7494_();
            StructurePlaceSettings settings = new StructurePlaceSettings().m_74392_(false);
            template.get().m_230328_(level, pos, pos, settings, level.m_213780_(), 2);
            Vec3i size = template.get().m_163801_();
            // Bounds are recorded right after placement, from the template's m_163801_() size, so
            // max is one past the template on each axis.
            recordArea(pos, size.m_123341_(), size.m_123342_(), size.m_123343_(), outBounds);

            // Scans every block of the placed volume. Each f_50677_ marker is cleared, and the
            // position above it becomes the spawn. Later hits overwrite earlier ones, so the last
            // in x, then y, then z order wins. Each chest from the template gets sparse loot.
            BlockPos foundSpawn = null;
            for (int x = 0; x < size.m_123341_(); x++) {
                for (int y = 0; y < size.m_123342_(); y++) {
                    for (int z = 0; z < size.m_123343_(); z++) {
                        BlockPos check = pos.m_7918_(x, y, z);
                        BlockState state = level.m_8055_(check);
                        if (state.m_60713_(Blocks.f_50677_)) {
                            level.m_7731_(check, Blocks.f_50016_.m_49966_(), 2);
                            foundSpawn = check.m_7494_();
                        } else if (state.m_60713_(Blocks.f_50087_)) {
                            populateDenseLoot(level, check, tier, level.m_213780_(), true);
                        }
                    }
                }
            }
            // Extra chests are added after the scan, so they are filled only once, by the dense
            // path.
            injectExtraChestsToStructure(level, pos, size, tier, level.m_213780_());
            if (foundSpawn != null) return foundSpawn;
            // Fallback spawn at the centre of the footprint, a quarter of the way up and at least
            // 1: a 40 × 20 × 30 template gives offset (20, 5, 15).
            int centerX = size.m_123341_() / 2;
            int centerZ = size.m_123343_() / 2;
            return pos.m_7918_(centerX, Math.max(1, size.m_123342_() / 4), centerZ);
        }
        // A missing template leaves outBounds unset, which stops the wave in
        // executeDungeonTeleport. The player then arrives one step above the chosen ground.
        System.err.println("CRITICAL: 无法加载地牢模板 [" + structureName + "]! 请确保文件位于: data/" + MOD_ID + "/structures/" + structureName + ".nbt");
        return ground.m_7494_();
    }

    /**
     * Chest count scales with volume: 30, plus one per 1800 blocks beyond 4000 up to 20 more, plus
     * a random 0 to 4, capped at 50. A 40 × 20 × 30 template has 24000 blocks, giving 30 + 11 = 41
     * before the random part.
     */
    private static void injectExtraChestsToStructure(ServerLevel level, BlockPos origin, Vec3i size, int tier, RandomSource rnd) {
        long volume = (long) size.m_123341_() * size.m_123342_() * size.m_123343_();
        int chestCount = 30 + (int) Math.min(20, Math.max(0, (volume - 4000) / 1800));
        chestCount += rnd.m_188503_(5);
        if (chestCount > 50) chestCount = 50;
        for (int i = 0; i < chestCount; i++) {
            for (int attempt = 0; attempt < 50; attempt++) {
                int rx = rnd.m_188503_(size.m_123341_());
                // ry stays between 1 and height − 3, so the chest and the position above it lie
                // inside the template with at least one layer below.
                int ry = Math.max(1, Math.min(size.m_123342_() - 3, rnd.m_188503_(size.m_123342_())));
                int rz = rnd.m_188503_(size.m_123343_());
                BlockPos checkPos = origin.m_7918_(rx, ry, rz);
                // Positions passing m_46861_ are skipped. A chest needs two open positions stacked
                // over a floor that passes m_280296_, and after 50 failed tries per chest that
                // chest is dropped, so crowded templates can end up with fewer.
                if (level.m_46861_(checkPos)) continue;
                if (level.m_8055_(checkPos).m_60795_() && level.m_8055_(checkPos.m_7494_()).m_60795_() && level.m_8055_(checkPos.m_7495_()).m_280296_()) {
                    level.m_7731_(checkPos, Blocks.f_50087_.m_49966_(), 2);
                    populateDenseLoot(level, checkPos, tier, rnd, false);
                    break;
                }
            }
        }
    }

    /**
     * Acts only when a ChestBlockEntity exists at pos. The chest is emptied and refilled from a
     * vanilla table chosen by tier (up to 3, up to 6, up to 8, above). Sparse chests, meaning
     * those from the template, then lose most stacks. Every upgradable stack gets a level from 1
     * to max(1, 2 × tier), so tier 3 gives 1 to 6. Dense chests also gain upgrade stones and maybe
     * a golden stone, and both kinds are finally topped up toward a fill target.
     */
    private static void populateDenseLoot(ServerLevel level, BlockPos pos, int tier, RandomSource rnd, boolean isSparse) {
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof ChestBlockEntity chest) {
            chest.m_6211_();
            ResourceLocation lootTableId;
            if (tier <= 3) lootTableId = BuiltInLootTables.f_78763_;
            else if (tier <= 6) lootTableId = BuiltInLootTables.f_78759_;
            else if (tier <= 8) lootTableId = BuiltInLootTables.f_78697_;
            else lootTableId = BuiltInLootTables.f_78741_;
            LootTable table = level.m_7654_().m_278653_().m_278676_(lootTableId);
            // The loot call uses the chest position as its origin parameter and a seed drawn from
            // rnd, so the same random source also drives the later steps.
            LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos)).m_287235_(LootContextParamSets.f_81411_);
            table.m_287188_(chest, params, rnd.m_188505_());

            // A stack is kept only when the float draw is at most 0.3, so about 30% of the table's
            // stacks survive in template chests.
            if (isSparse) {
                for (int i = 0; i < chest.m_6643_(); i++) {
                    if (!chest.m_8020_(i).m_41619_() && rnd.m_188501_() > 0.3f) {
                        chest.m_6836_(i, ItemStack.f_41583_);
                    }
                }
            }

            int containerSize = chest.m_6643_();
            int maxUpgrade = Math.max(1, tier * 2);

            for (int i = 0; i < containerSize; i++) {
                ItemStack stack = chest.m_8020_(i);
                if (!stack.m_41619_() && isUpgradable(stack)) {
                    int finalUpgrade = 1 + rnd.m_188503_(maxUpgrade);
                    applyModStatsToLoot(stack, finalUpgrade, rnd);
                }
            }

            int currentItemCount = 0;
            for (int i = 0; i < containerSize; i++) {
                if (!chest.m_8020_(i).m_41619_()) currentItemCount++;
            }

            // One to three upgrade stones go into the first empty slot found by a circular scan
            // from a random start. A full chest simply gets none, and the golden stone below
            // follows the same rule.
            if (!isSparse) {
                int stoneCount = 1 + rnd.m_188503_(3);
                ItemStack stones = new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get(), stoneCount);
                int stoneSlot = rnd.m_188503_(containerSize);
                for(int i=0; i<containerSize; i++) {
                    int checkSlot = (stoneSlot + i) % containerSize;
                    if (chest.m_8020_(checkSlot).m_41619_()) {
                        chest.m_6836_(checkSlot, stones);
                        currentItemCount++;
                        break;
                    }
                }

                // Golden stone odds grow by 1% per tier from 10%: tier 5 gives 14%, tier 10 gives
                // 19%.
                float goldenStoneChance = 0.10f + (tier - 1) * 0.01f;
                if (rnd.m_188501_() < goldenStoneChance) {
                    ItemStack goldenStone = new ItemStack(ModItems.GOLDEN_STONE.get(), 1);
                    int gsSlot = rnd.m_188503_(containerSize);
                    for(int i=0; i<containerSize; i++) {
                        int checkSlot = (gsSlot + i) % containerSize;
                        if (chest.m_8020_(checkSlot).m_41619_()) {
                            chest.m_6836_(checkSlot, goldenStone);
                            currentItemCount++;
                            break;
                        }
                    }
                }
            }

            // Fill targets are truncated: in a 27-slot container, sparse chests aim for 4 items
            // (27 × 0.15 = 4.05) and dense ones for 13 (13.5). At most 50 random slot picks are
            // made. A pick that lands on a filled slot, or draws an empty item, still uses up an
            // attempt.
            int targetItemCount = isSparse ? (int)(containerSize * 0.15) : (int)(containerSize * 0.50);
            int attempts = 0;
            while (currentItemCount < targetItemCount && attempts < 50) {
                attempts++;
                int slot = rnd.m_188503_(containerSize);
                if (chest.m_8020_(slot).m_41619_()) {
                    ItemStack extraLoot;
                    // Mod loot makes up 8% of the extras in sparse chests and 40% in dense ones.
                    // rollModSpecificLoot can return an empty stack, which leaves the slot open
                    // for a later attempt. Extras that are upgradable get the same 1 to 2 × tier
                    // level as the table's items.
                    float modLootChance = isSparse ? 0.08f : 0.40f;
                    if (rnd.m_188501_() < modLootChance) extraLoot = rollModSpecificLoot(tier, rnd);
                    else extraLoot = rollRichVanillaLoot(tier, rnd);
                    if (!extraLoot.m_41619_()) {
                        if (isUpgradable(extraLoot)) {
                            int finalUpgrade = 1 + rnd.m_188503_(maxUpgrade);
                            applyModStatsToLoot(extraLoot, finalUpgrade, rnd);
                        }
                        chest.m_6836_(slot, extraLoot);
                        currentItemCount++;
                    }
                }
            }
        }
    }

    /**
     * Writes the level directly, with no cap, no copying of default modifiers and no refining.
     * Empty stacks and levels of zero or below are ignored. applyArmorUpgradeLevel below has the
     * same body.
     */
    public static void applyWeaponUpgradeLevel(ItemStack stack, int level) {
        if (stack.m_41619_() || level <= 0) return;
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("EmeraldUpgradeLevel", level);
        updateItemName(stack, tag, level);
    }

    public static void applyArmorUpgradeLevel(ItemStack stack, int level) {
        if (stack.m_41619_() || level <= 0) return;
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("EmeraldUpgradeLevel", level);
        updateItemName(stack, tag, level);
    }

    /**
     * Caps the level by category before writing it: 20 for weapons, 6 for ArmorItem, 30 for
     * DiggerItem. Other upgradable items keep the requested level. The weapon check comes first,
     * so an item that ItemTypeUtils sees as a weapon gets the weapon cap even when it is also a
     * DiggerItem. Every call also applies random refining.
     */
    private static void applyModStatsToLoot(ItemStack stack, int upgradeLevel, RandomSource rnd) {
        if (stack.m_41619_() || upgradeLevel <= 0) return;
        int finalLevel = upgradeLevel;

        if (isUpgradableWeapon(stack)) {
            finalLevel = Math.min(upgradeLevel, 20);
        } else if (stack.m_41720_() instanceof ArmorItem) {
            finalLevel = Math.min(upgradeLevel, 6);
        } else if (stack.m_41720_() instanceof DiggerItem) {
            finalLevel = Math.min(upgradeLevel, 30);
        }

        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("EmeraldUpgradeLevel", finalLevel);
        updateItemName(stack, tag, finalLevel);
        RefiningHandler.applyRandomRefining(stack, rnd);
    }

    /**
     * Ten outcomes, each picked by one draw below 10. Only case 4 depends on the tier, passing 10
     * + 5 × tier as the book's level, so tier 6 gives 40.
     */
    private static ItemStack rollRichVanillaLoot(int tier, RandomSource rnd) {
        int roll = rnd.m_188503_(10);
        switch (roll) {
            case 0: return new ItemStack(Items.f_42415_, 1 + rnd.m_188503_(3));
            case 1: return new ItemStack(Items.f_42417_, 2 + rnd.m_188503_(6));
            case 2: return new ItemStack(Items.f_42416_, 4 + rnd.m_188503_(8));
            case 3: return new ItemStack(Items.f_42436_);
            case 4: return createRandomEnchantedBook(rnd, 10 + (tier * 5));
            case 5: return new ItemStack(Items.f_42616_, 2 + rnd.m_188503_(4));
            case 6: return new ItemStack(Items.f_42612_, 3 + rnd.m_188503_(5));
            case 7: return new ItemStack(Items.f_42584_, 1 + rnd.m_188503_(2));
            case 8: return new ItemStack(Items.f_41999_, 2 + rnd.m_188503_(4));
            default: return new ItemStack(Items.f_42412_, 8 + rnd.m_188503_(16));
        }
    }

    /**
     * The level is at least a random 20 to 30, so low tiers still get 20 or more, while a
     * requested 40 stays 40. If the helper selects nothing, it tries again at 30. After that it
     * falls back to one random registered enchantment at a level from 1 to that enchantment's
     * maximum, and as a last resort returns a plain book.
     */
    private static ItemStack createRandomEnchantedBook(RandomSource rnd, int level) {
        ItemStack baseBook = new ItemStack(Items.f_42517_);
        int finalLevel = Math.max(level, 20 + rnd.m_188503_(11));
        List<EnchantmentInstance> list = EnchantmentHelper.m_220297_(rnd, baseBook, finalLevel, true);
        if (list.isEmpty()) list = EnchantmentHelper.m_220297_(rnd, baseBook, 30, true);
        ItemStack enchantedBook = new ItemStack(Items.f_42690_);
        if (list.isEmpty()) {
            var enchantments = BuiltInRegistries.f_256876_.m_123024_().toList();
            if (!enchantments.isEmpty()) {
                Enchantment ench = enchantments.get(rnd.m_188503_(enchantments.size()));
                int l = 1 + rnd.m_188503_(ench.m_6586_());
                EnchantedBookItem.m_41153_(enchantedBook, new EnchantmentInstance(ench, l));
                return enchantedBook;
            }
            return new ItemStack(Items.f_42517_);
        }
        for (EnchantmentInstance inst : list) EnchantedBookItem.m_41153_(enchantedBook, inst);
        return enchantedBook;
    }

    /**
     * The same path as buildStructureAndGetSpawn; the type custom gives a random template.
     */
    private static BlockPos buildLargeStructureByType(ServerLevel level, BlockPos ground, Random rnd, String type, int tier, BlockPos[] outBounds) {
        return buildCustomNbtDungeon(level, ground, tier, outBounds, type);
    }

    /**
     * Carves a grid of themed rooms out of a solid block. Walls, floors and accents are picked by
     * theme, each room is decorated by one of three room kinds, and the centre of the first cell
     * is returned as the spawn.
     */
    private static BlockPos buildThemedRoguelikeDungeon(ServerLevel level, BlockPos ground, Random rnd, String theme, int tier, BlockPos[] outBounds) {
        int gridSize = 9 + rnd.nextInt(4);
        int cellSize = 9;
        int wallSize = 2;
        // gridSize is 9 to 12 cells of 9 blocks with 2-block walls: 9 cells give 9 × 11 + 2 = 101
        // blocks per side, 12 cells give 134.
        int totalSize = gridSize * (cellSize + wallSize) + wallSize;
        int height = 8;

        BlockPos o = ground.m_7494_();
        int[][] maze = new int[gridSize][gridSize];
        boolean[][] visited = new boolean[gridSize][gridSize];
        // The depth-first walk from (0, 0) reaches every cell of the square grid, so every cell
        // ends up marked and carved. Recursion can go as deep as gridSize², 144 at most.
        generateMazeRecursive(maze, visited, 0, 0, rnd, gridSize);

        BlockState wallBlock;
        BlockState floorBlock;
        BlockState accentBlock;

        switch (theme) {
            case "deep" -> {
                wallBlock = Blocks.f_152589_.m_49966_();
                floorBlock = Blocks.f_220855_.m_49966_();
                accentBlock = Blocks.f_220863_.m_49966_();
            }
            case "frozen" -> {
                wallBlock = Blocks.f_50354_.m_49966_();
                floorBlock = Blocks.f_50127_.m_49966_();
                accentBlock = Blocks.f_50568_.m_49966_();
            }
            case "temple" -> {
                wallBlock = Blocks.f_50064_.m_49966_();
                floorBlock = Blocks.f_50063_.m_49966_();
                accentBlock = Blocks.f_50394_.m_49966_();
            }
            case "bastion" -> {
                wallBlock = Blocks.f_50735_.m_49966_();
                floorBlock = Blocks.f_50723_.m_49966_();
                accentBlock = Blocks.f_50706_.m_49966_();
            }
            default -> {
                wallBlock = Blocks.f_50222_.m_49966_();
                floorBlock = Blocks.f_50222_.m_49966_();
                accentBlock = Blocks.f_152589_.m_49966_();
            }
        }

        // The whole volume is first filled with the wall block and rooms are then carved from it.
        // The bottom layer and the top layer stay solid.
        fillRect(level, o, 0, 0, 0, totalSize - 1, height - 1, totalSize - 1, wallBlock);

        for (int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                int sx = wallSize + i * (cellSize + wallSize);
                int sz = wallSize + j * (cellSize + wallSize);

                if (maze[i][j] > 0) {
                    fillRect(level, o, sx, 1, sz, sx + cellSize - 1, height - 2, sz + cellSize - 1, Blocks.f_50016_.m_49966_());
                    fillRect(level, o, sx, 0, sz, sx + cellSize - 1, 0, sz + cellSize - 1, floorBlock);

                    // Room roll: below 15 gives a treasure room, 15 to 29 a challenge room, and
                    // the remaining 70% a themed room.
                    int roomTypeRoll = rnd.nextInt(100);
                    if (roomTypeRoll < 15) decorateTreasureRoom(level, o.m_7918_(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock);
                    else if (roomTypeRoll < 30) decorateChallengeRoom(level, o.m_7918_(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock);
                    else decorateThemedRoom(level, o.m_7918_(sx, 0, sz), cellSize, height, rnd, tier, theme, accentBlock);

                    // Doorways open only toward the west and north neighbours, so each pair is
                    // joined once, when the later cell is processed. Each opening is 3 wide
                    // (centre ±1) and 3 high, with two accent blocks at its top corners.
                    if (i > 0 && maze[i-1][j] > 0) {
                        fillRect(level, o, sx - wallSize, 1, sz + cellSize/2 - 1, sx - 1, 3, sz + cellSize/2 + 1, Blocks.f_50016_.m_49966_());
                        level.m_7731_(o.m_7918_(sx - 1, 3, sz + cellSize/2 - 1), accentBlock, 2);
                        level.m_7731_(o.m_7918_(sx - 1, 3, sz + cellSize/2 + 1), accentBlock, 2);
                    }
                    if (j > 0 && maze[i][j-1] > 0) {
                        fillRect(level, o, sx + cellSize/2 - 1, 1, sz - wallSize, sx + cellSize/2 + 1, 3, sz - 1, Blocks.f_50016_.m_49966_());
                        level.m_7731_(o.m_7918_(sx + cellSize/2 - 1, 3, sz - 1), accentBlock, 2);
                        level.m_7731_(o.m_7918_(sx + cellSize/2 + 1, 3, sz - 1), accentBlock, 2);
                    }
                }
            }
        }
        // The returned spawn is the centre of cell (0, 0): offset (6, 1, 6) from the origin.
        recordArea(o, totalSize, height, totalSize, outBounds);
        return o.m_7918_(wallSize + cellSize / 2, 1, wallSize + cellSize / 2);
    }

    /**
     * Floors the inside with a one-block border left plain, sets a 3 × 3 accent plinth at y 1 and
     * puts the chest on it at y 2 with tier + 2, so a tier 5 dungeon draws from the band up to 8.
     * Four corner blocks finish the room.
     */
    private static void decorateTreasureRoom(ServerLevel level, BlockPos roomOrigin, int size, int h, Random rnd, int tier, String theme, BlockState accent) {
        fillRect(level, roomOrigin, 1, 0, 1, size - 2, 0, size - 2, Blocks.f_50074_.m_49966_());
        fillRect(level, roomOrigin, size/2 - 1, 1, size/2 - 1, size/2 + 1, 1, size/2 + 1, accent);
        placeLootChest(level, roomOrigin.m_7918_(size/2, 2, size/2), tier + 2, level.m_213780_());
        level.m_7731_(roomOrigin.m_7918_(1, 1, 1), Blocks.f_50489_.m_49966_(), 2);
        level.m_7731_(roomOrigin.m_7918_(size - 2, 1, 1), Blocks.f_50489_.m_49966_(), 2);
        level.m_7731_(roomOrigin.m_7918_(1, 1, size - 2), Blocks.f_50489_.m_49966_(), 2);
        level.m_7731_(roomOrigin.m_7918_(size - 2, 1, size - 2), Blocks.f_50489_.m_49966_(), 2);
    }

    /**
     * Places a spawner at the room centre at y 1. Above tier 5 it gets one fixed type; otherwise
     * it gets a coin flip between the two basic types. Each of two opposite corners independently
     * gets a chest with 50% odds.
     */
    private static void decorateChallengeRoom(ServerLevel level, BlockPos roomOrigin, int size, int h, Random rnd, int tier, String theme, BlockState accent) {
        BlockPos spawnerPos = roomOrigin.m_7918_(size/2, 1, size/2);
        level.m_7731_(spawnerPos, Blocks.f_50085_.m_49966_(), 2);
        BlockEntity be = level.m_7702_(spawnerPos);
        if (be instanceof SpawnerBlockEntity spawner) {
            EntityType<?> type = tier > 5 ? EntityType.f_20497_ : (rnd.nextBoolean() ? EntityType.f_20501_ : EntityType.f_20524_);
            spawner.m_59801_().m_253197_(type, level, level.m_213780_(), spawnerPos);
        }
        if (rnd.nextBoolean()) placeLootChest(level, roomOrigin.m_7918_(1, 1, 1), tier, level.m_213780_());
        if (rnd.nextBoolean()) placeLootChest(level, roomOrigin.m_7918_(size - 2, 1, size - 2), tier, level.m_213780_());
    }

    /**
     * Only type values 0 to 2 out of 15 draw a theme feature, so 20% of rooms in the four named
     * themes get one, and rooms with the default theme never do. The second roll of 10 gives cases
     * 0 to 4 at 10% each. The rest, 50%, add a chest with 30% odds, which is 15% of rooms overall.
     * Every room gets a ceiling block at h − 2, chosen by theme.
     */
    private static void decorateThemedRoom(ServerLevel level, BlockPos roomOrigin, int size, int h, Random rnd, int tier, String theme, BlockState accent) {
        int type = rnd.nextInt(15);
        if (rnd.nextFloat() < 0.2f) {
            level.m_7731_(roomOrigin.m_7918_(rnd.nextInt(size), h-2, rnd.nextInt(size)), Blocks.f_50033_.m_49966_(), 2);
        }

        if (type < 8) {
            switch (theme) {
                case "deep" -> {
                    if (type == 0) level.m_7731_(roomOrigin.m_7918_(size/2, 1, size/2), Blocks.f_220858_.m_49966_(), 2);
                    else if (type == 1) fillRect(level, roomOrigin, size/2-1, 1, size/2-1, size/2+1, 1, size/2+1, Blocks.f_220857_.m_49966_());
                    else if (type == 2) fillRect(level, roomOrigin, 2, 1, 2, size-3, 1, size-3, Blocks.f_50453_.m_49966_());
                }
                case "frozen" -> {
                    if (type == 0) fillRect(level, roomOrigin, size/2-1, 1, size/2-1, size/2+1, 3, size/2+1, Blocks.f_50568_.m_49966_());
                    else if (type == 1) level.m_7731_(roomOrigin.m_7918_(size/2, 1, size/2), Blocks.f_50125_.m_49966_(), 2);
                    else if (type == 2) fillRect(level, roomOrigin, size/2, 1, size/2, size/2, 3, size/2, Blocks.f_50354_.m_49966_());
                }
                case "temple" -> {
                    if (type == 0) fillRect(level, roomOrigin, 2, 1, 2, size-3, 1, size-3, Blocks.f_49992_.m_49966_());
                    else if (type == 1) level.m_7731_(roomOrigin.m_7918_(size/2, 1, size/2), Blocks.f_271439_.m_49966_(), 2);
                    else if (type == 2) level.m_7731_(roomOrigin.m_7918_(size/2, 1, size/2), Blocks.f_50276_.m_49966_(), 2);
                }
                case "bastion" -> {
                    if (type == 0) fillRect(level, roomOrigin, size/2-1, 0, size/2-1, size/2+1, 0, size/2+1, Blocks.f_49991_.m_49966_());
                    else if (type == 1) level.m_7731_(roomOrigin.m_7918_(size/2, 1, size/2), Blocks.f_50074_.m_49966_(), 2);
                    else if (type == 2) fillRect(level, roomOrigin, size/2, 0, size/2, size/2, h-2, size/2, Blocks.f_50450_.m_49966_());
                }
            }
        }

        int advType = rnd.nextInt(10);
        switch (advType) {
            case 0 -> {
                fillRect(level, roomOrigin, size/2 - 1, 1, size/2 - 1, size/2 + 1, 1, size/2 + 1, accent);
                level.m_7731_(roomOrigin.m_7918_(size/2, 2, size/2), Blocks.f_50201_.m_49966_(), 2);
            }
            case 1 -> {
                fillRect(level, roomOrigin, 1, 1, 1, size-2, 3, 1, Blocks.f_50183_.m_49966_());
                level.m_7731_(roomOrigin.m_7918_(size/2, 1, 2), Blocks.f_50310_.m_49966_(), 2);
            }
            case 2 -> {
                level.m_7731_(roomOrigin.m_7918_(size/2, 1, size-2), Blocks.f_50199_.m_49966_(), 2);
                fillRect(level, roomOrigin, size/2, 1, 1, size/2, 1, size-3, Blocks.f_50350_.m_49966_());
            }
            case 3 -> {
                level.m_7731_(roomOrigin.m_7918_(2, 1, 2), Blocks.f_50255_.m_49966_(), 2);
                level.m_7731_(roomOrigin.m_7918_(2, 1, 3), Blocks.f_50256_.m_49966_(), 2);
            }
            case 4 -> {
                fillRect(level, roomOrigin, 1, 1, 1, 1, 3, size-2, Blocks.f_50078_.m_49966_());
                fillRect(level, roomOrigin, size-2, 1, 1, size-2, 3, size-2, Blocks.f_50078_.m_49966_());
            }
            default -> {
                if (rnd.nextFloat() < 0.3f) {
                    placeLootChest(level, roomOrigin.m_7918_(size/2, 1, size/2), tier, level.m_213780_());
                }
            }
        }

        BlockState light = (theme.equals("bastion") || theme.equals("deep")) ? Blocks.f_50682_.m_49966_() : Blocks.f_50681_.m_49966_();
        level.m_7731_(roomOrigin.m_7918_(size/2, h-2, size/2), light, 2);
    }

    /**
     * Unknown types fall to the default label. That includes the grade names read by
     * getDungeonBaseRange, such as common or epic.
     */
    public static String getDungeonDisplayName(String type) {
        switch (type) {
            case "111": return "westlibrary（西方图书馆）";
            case "222": return "victoria hospital（维多利亚医院）";
            case "333": return "spainplaza（西班牙广场）";
            case "444": return "dangerous viper（危险蝰蛇号）";
            case "555": return "sky palace（天空宫殿）";
            case "666": return "villaarea（别墅区）";
            case "cherrycastle": return "cherrycastle（樱花城堡）";
            case "europevilla": return "europevilla（欧式别墅）";
            case "pirateship": return "pirateship（海盗船）";
            case "deep": return "深渊竞技场";
            case "frozen": return "冰冻堡垒";
            case "temple": return "远古神庙";
            case "bastion": return "残影堡垒";
            case "custom": return "自定义建筑地牢";
            case "random": return "未鉴定";
            default: return "大型迷宫";
        }
    }

    /**
     * Forces a 5 × 5 floor one below center and clears five layers above it. It also writes a
     * block at absolute y 0 under each of those columns, whatever center's height.
     */
    private static void ensureSpawnArea(ServerLevel level, BlockPos center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.m_7731_(center.m_7918_(dx, -1, dz), Blocks.f_50222_.m_49966_(), 2);
                for (int dy = 0; dy <= 4; dy++) {
                    level.m_7731_(center.m_7918_(dx, dy, dz), Blocks.f_50016_.m_49966_(), 2);
                }
                level.m_7731_(new BlockPos(center.m_123341_() + dx, 0, center.m_123343_() + dz), Blocks.f_50752_.m_49966_(), 2);
            }
        }
    }

    /**
     * Places the chest with flag 3 and gives it a loot table by the same tier bands as
     * populateDenseLoot, with a seed drawn from rnd. Extra mod items come from 1 to (tier / 3 + 1)
     * rolls, so tier 7 gives 1 to 3. Each goes into one random slot only if that slot is empty;
     * otherwise it is discarded.
     */
    private static void placeLootChest(ServerLevel level, BlockPos pos, int tier, RandomSource rnd) {
        level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof ChestBlockEntity chest) {
            ResourceLocation lootTable;
            if (tier <= 3) lootTable = BuiltInLootTables.f_78763_;
            else if (tier <= 6) lootTable = BuiltInLootTables.f_78759_;
            else if (tier <= 8) lootTable = BuiltInLootTables.f_78697_;
            else lootTable = BuiltInLootTables.f_78741_;
            chest.m_59626_(lootTable, rnd.m_188505_());
            int extraRolls = 1 + rnd.m_188503_(tier / 3 + 1);
            for (int i = 0; i < extraRolls; i++) {
                ItemStack extra = rollModSpecificLoot(tier, rnd);
                if (!extra.m_41619_()) {
                    int slot = rnd.m_188503_(chest.m_6643_());
                    if (chest.m_8020_(slot).m_41619_()) {
                        chest.m_6836_(slot, extra);
                    }
                }
            }
        }
    }

    /**
     * One draw below 100 is checked against cumulative bands. Tier 3 and below gives 30% upgrade
     * stone and 10% talisman. Tiers 4 to 6 give 20% refining and 15% lock. Tier 7 and up gives 15%
     * breakthrough, 5% lucky and 5% dungeon stone. Every other draw returns the empty stack, which
     * callers skip.
     */
    private static ItemStack rollModSpecificLoot(int tier, RandomSource rnd) {
        int roll = rnd.m_188503_(100);
        if (tier <= 3) {
            if (roll < 30) return new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get());
            if (roll < 40) return new ItemStack(ModItems.EXPERIENCE_TALISMAN.get());
        } else if (tier <= 6) {
            if (roll < 20) return new ItemStack(ModItems.REFINING_STONE.get());
            if (roll < 35) return new ItemStack(ModItems.LOCK_STONE.get());
        } else {
            if (roll < 15) return new ItemStack(ModItems.BREAKTHROUGH_STONE.get());
            if (roll < 20) return new ItemStack(ModItems.LUCKY_STONE.get());
            if (roll < 25) return new ItemStack(ModItems.DUNGEON_STONE.get());
        }
        return ItemStack.f_41583_;
    }

    /**
     * Inclusive on both corners, given in any order: (0,0,0) to (2,0,2) sets nine blocks, and so
     * does (2,0,2) to (0,0,0). Every block is set with flag 2.
     */
    private static void fillRect(ServerLevel level, BlockPos origin, int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        int sx = Math.min(x1, x2), ex = Math.max(x1, x2);
        int sy = Math.min(y1, y2), ey = Math.max(y1, y2);
        int sz = Math.min(z1, z2), ez = Math.max(z1, z2);
        for (int x = sx; x <= ex; x++) for (int y = sy; y <= ey; y++) for (int z = sz; z <= ez; z++) {
            level.m_7731_(origin.m_7918_(x, y, z), state, 2);
        }
    }

    /**
     * Floor at y 0, roof at h − 1 and four walls between them. The side walls run from 1 to d − 2,
     * so the corners are not set twice. The box is then recorded as a dungeon area with the same
     * w, h and d.
     */
    private static void hollowBox(ServerLevel level, BlockPos o, int w, int h, int d, BlockState wall, BlockState roof, BlockState floor, BlockPos[] outBounds) {
        fillRect(level, o, 0, 0, 0, w - 1, 0, d - 1, floor);
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, roof);
        for (int y = 1; y < h - 1; y++) {
            fillRect(level, o, 0, y, 0, w - 1, y, 0, wall);
            fillRect(level, o, 0, y, d - 1, w - 1, y, d - 1, wall);
            fillRect(level, o, 0, y, 1, 0, y, d - 2, wall);
            fillRect(level, o, w - 1, y, 1, w - 1, y, d - 2, wall);
        }
        recordArea(o, w, h, d, outBounds);
    }

    /**
     * Three blocks at y 1: the centre and two opposite inner corners, so w and d must be at least
     * 3 for them to fall inside.
     */
    private static void lightInterior(ServerLevel level, BlockPos o, int w, int h, int d) {
        level.m_7731_(o.m_7918_(w / 2, 1, d / 2), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(o.m_7918_(1, 1, 1), Blocks.f_50081_.m_49966_(), 3);
        level.m_7731_(o.m_7918_(w - 2, 1, d - 2), Blocks.f_50081_.m_49966_(), 3);
    }

    /**
     * Width and depth of 7 to 9 and height of 5 to 6 come from the level's random source. The wall
     * choice is a coin flip, which a 30% draw can then override. The door is a 3-wide, 2-high gap
     * in the z = 0 wall, a tier 1 chest appears with 50% odds, and the interior centre at y 1 is
     * returned.
     */
    private static BlockPos buildStoneHut(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 7 + level.f_46441_.m_188503_(3);
        int d = 7 + level.f_46441_.m_188503_(3);
        int h = 5 + level.f_46441_.m_188503_(2);
        BlockPos o = ground.m_7494_();
        BlockState wall = (level.f_46441_.m_188499_()) ? Blocks.f_50222_.m_49966_() : Blocks.f_50223_.m_49966_();
        if (level.f_46441_.m_188501_() < 0.3f) wall = Blocks.f_50224_.m_49966_();
        hollowBox(level, o, w, h, d, wall, wall, Blocks.f_50387_.m_49966_(), outBounds);
        fillRect(level, o, w / 2 - 1, 1, 0, w / 2 + 1, 2, 0, Blocks.f_50016_.m_49966_());
        fillRect(level, o, 1, 2, d - 1, w - 2, 3, d - 1, Blocks.f_50185_.m_49966_());
        lightInterior(level, o, w, h, d);
        if (level.f_46441_.m_188499_()) {
            level.m_7731_(o.m_7918_(1, 1, d - 2), Blocks.f_50091_.m_49966_(), 2);
            level.m_7731_(o.m_7918_(1, 1, d - 3), Blocks.f_50094_.m_49966_(), 2);
        }
        if (level.f_46441_.m_188501_() < 0.5f) placeLootChest(level, o.m_7918_(w - 2, 1, d - 2), 1, level.f_46441_);
        return o.m_7918_(w / 2, 1, d / 2);
    }

    /**
     * Corner posts use the log that matches the wall choice, and the door is a single block wide.
     * The spawn is returned near the door at z 2, not at the centre.
     */
    private static BlockPos buildWoodCabin(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 7 + level.f_46441_.m_188503_(3);
        int d = 7 + level.f_46441_.m_188503_(3);
        int h = 5;
        BlockPos o = ground.m_7494_();
        BlockState wall = (level.f_46441_.m_188499_()) ? Blocks.f_50741_.m_49966_() : Blocks.f_50745_.m_49966_();
        BlockState log = wall.m_60713_(Blocks.f_50741_) ? Blocks.f_50000_.m_49966_() : Blocks.f_50004_.m_49966_();
        hollowBox(level, o, w, h, d, wall, wall, Blocks.f_50045_.m_49966_(), outBounds);
        for (int x : new int[]{0, w - 1}) for (int z : new int[]{0, d - 1})
            fillRect(level, o, x, 1, z, x, h - 2, z, log);
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, Blocks.f_50016_.m_49966_());
        fillRect(level, o, 1, 2, d - 1, w - 2, 2, d - 1, Blocks.f_50185_.m_49966_());
        lightInterior(level, o, w, h, d);
        level.m_7731_(o.m_7918_(w - 2, 1, 1), Blocks.f_50028_.m_49966_(), 2);
        if (level.f_46441_.m_188501_() < 0.5f) placeLootChest(level, o.m_7918_(w - 2, 1, d - 2), 1, level.f_46441_);
        return o.m_7918_(w / 2, 1, 2);
    }

    /**
     * A fixed 9 × 9 box 4 to 5 high, with a 1-wide door at x 4, a window strip in the back wall
     * and a row of blocks along it. The spawn is just inside the door.
     */
    private static BlockPos buildCobbleBunker(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 9, d = 9, h = 4 + level.f_46441_.m_188503_(2);
        BlockPos o = ground.m_7494_();
        hollowBox(level, o, w, h, d, Blocks.f_50652_.m_49966_(), Blocks.f_50652_.m_49966_(), Blocks.f_50069_.m_49966_(), outBounds);
        fillRect(level, o, 4, 1, 0, 4, 2, 0, Blocks.f_50016_.m_49966_());
        fillRect(level, o, 2, 2, d - 1, 6, 2, d - 1, Blocks.f_50183_.m_49966_());
        fillRect(level, o, 1, 1, d - 2, 3, 1, d - 2, Blocks.f_50322_.m_49966_());
        lightInterior(level, o, w, h, d);
        return o.m_7918_(4, 1, 2);
    }

    /**
     * A 7 to 8 square hut with its own roof block and a door at the centre of the front wall. One
     * of the blocks isSafeBlock rejects is placed in an inner corner.
     */
    private static BlockPos buildSandHut(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 7 + level.f_46441_.m_188503_(2);
        int d = 7 + level.f_46441_.m_188503_(2);
        int h = 5;
        BlockPos o = ground.m_7494_();
        BlockState wall = (level.f_46441_.m_188499_()) ? Blocks.f_50062_.m_49966_() : Blocks.f_50394_.m_49966_();
        hollowBox(level, o, w, h, d, wall, Blocks.f_50471_.m_49966_(), Blocks.f_50064_.m_49966_(), outBounds);
        fillRect(level, o, w / 2, 1, 0, w / 2, 2, 0, Blocks.f_50016_.m_49966_());
        lightInterior(level, o, w, h, d);
        level.m_7731_(o.m_7918_(1, 1, 1), Blocks.f_50128_.m_49966_(), 2);
        return o.m_7918_(w / 2, 1, 2);
    }

    /**
     * Has open sides: only a floor, four corner pillars and a roof. It records its own bounds
     * because hollowBox is not used.
     */
    private static BlockPos buildQuartzPavilion(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 9, d = 9, h = 4;
        BlockPos o = ground.m_7494_();
        fillRect(level, o, 0, 0, 0, w - 1, 0, d - 1, Blocks.f_50472_.m_49966_());
        for (int x : new int[]{0, w - 1}) for (int z : new int[]{0, d - 1})
            fillRect(level, o.m_7918_(x, 0, z), 0, 1, 0, 0, h - 1, 0, Blocks.f_50283_.m_49966_());
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, Blocks.f_50472_.m_49966_());
        lightInterior(level, o, w, h, d);
        recordArea(o, w, h, d, outBounds);
        return o.m_7918_(w / 2, 1, d / 2);
    }

    /**
     * A fixed 7 × 7 × 5 box with a door at x 3 and two blocks set with flag 3 just inside the
     * front and back walls. A tier 1 chest appears with 40% odds.
     */
    private static BlockPos buildNetherBunker(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 7, d = 7, h = 5;
        BlockPos o = ground.m_7494_();
        hollowBox(level, o, w, h, d, Blocks.f_50197_.m_49966_(), Blocks.f_50197_.m_49966_(), Blocks.f_50735_.m_49966_(), outBounds);
        fillRect(level, o, 3, 1, 0, 3, 2, 0, Blocks.f_50016_.m_49966_());
        level.m_7731_(o.m_7918_(3, 1, 1), Blocks.f_50139_.m_49966_(), 3);
        level.m_7731_(o.m_7918_(3, 1, 5), Blocks.f_50139_.m_49966_(), 3);
        lightInterior(level, o, w, h, d);
        if (level.f_46441_.m_188501_() < 0.4f) placeLootChest(level, o.m_7918_(1, 1, 1), 1, level.f_46441_);
        return o.m_7918_(3, 1, 2);
    }

    /**
     * A fixed 9 × 9 × 4 box with one block for roof and floor and another for the walls, plus a
     * door at x 4. The spawn is near the door.
     */
    private static BlockPos buildMossyShelter(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int w = 9, d = 9, h = 4;
        BlockPos o = ground.m_7494_();
        hollowBox(level, o, w, h, d, Blocks.f_50079_.m_49966_(), Blocks.f_152544_.m_49966_(), Blocks.f_152544_.m_49966_(), outBounds);
        fillRect(level, o, 0, h - 1, 0, w - 1, h - 1, d - 1, Blocks.f_152544_.m_49966_());
        fillRect(level, o, 4, 1, 0, 4, 2, 0, Blocks.f_50016_.m_49966_());
        lightInterior(level, o, w, h, d);
        return o.m_7918_(4, 1, 2);
    }

    /**
     * The floor is a 9 × 9 square around o (radius 4). Layers y 1 to 4 shrink by one each: rr = 5
     * − y gives 4, 3, 2, 1, and a block goes on each layer's square outline. Bounds start at o −
     * (4, 0, 4) with size 9 × 5 × 9.
     */
    private static BlockPos buildGlassDome(ServerLevel level, BlockPos ground, BlockPos[] outBounds) {
        int r = 4;
        BlockPos o = ground.m_7494_();
        fillRect(level, o, -r, 0, -r, r, 0, r, Blocks.f_50281_.m_49966_());
        for (int y = 1; y <= 4; y++) {
            int rr = r - y + 1;
            for (int x = -rr; x <= rr; x++) for (int z = -rr; z <= rr; z++) {
                if (Math.abs(x) + Math.abs(z) == rr * 2 || Math.abs(x) == rr || Math.abs(z) == rr)
                    level.m_7731_(o.m_7918_(x, y, z), Blocks.f_50058_.m_49966_(), 2);
            }
        }
        level.m_7731_(o.m_7918_(0, 1, 0), Blocks.f_50081_.m_49966_(), 3);
        recordArea(o.m_7918_(-r, 0, -r), r * 2 + 1, 5, r * 2 + 1, outBounds);
        return o.m_7918_(0, 1, 0);
    }

    /**
     * Shuffles the four directions by swapping each with a random index, then recurses into every
     * in-bounds neighbour not yet visited. Cells are marked 1 on entry, and since the grid is a
     * connected square, every cell is reached.
     */
    private static void generateMazeRecursive(int[][] maze, boolean[][] visited, int x, int z, Random rnd, int size) {
        visited[x][z] = true; maze[x][z] = 1;
        int[][] dirs = {{0, 1}, {0, -1}, {1, 0}, {-1, 0}};
        for(int i=0; i<4; i++) { int r = rnd.nextInt(4); int[] temp = dirs[i]; dirs[i] = dirs[r]; dirs[r] = temp; }
        for (int[] d : dirs) {
            int nx = x + d[0], nz = z + d[1];
            if (nx >= 0 && nx < size && nz >= 0 && nz < size && !visited[nx][nz]) generateMazeRecursive(maze, visited, nx, nz, rnd, size);
        }
    }

    /**
     * A coin flip between the two positions; level and ground are not consulted.
     */
    private static BlockPos chooseOne(ServerLevel level, BlockPos ground, Random rnd, BlockPos first, BlockPos second) {
        return rnd.nextBoolean() ? first : second;
    }

    /**
     * max is origin + (w, h, d), one past the last block on each axis. spawnDungeonWaveInside
     * loops x and z with < max, which matches this exclusive edge. A null outBounds, or one
     * shorter than 2, is left alone, but the area is still added to DUNGEON_AREAS.
     */
    private static void recordArea(BlockPos origin, int w, int h, int d, BlockPos[] outBounds) {
        BlockPos min = origin;
        BlockPos max = origin.m_7918_(w, h, d);
        BlockPos[] area = new BlockPos[]{min, max};
        DUNGEON_AREAS.add(area);
        if (outBounds != null && outBounds.length >= 2) {
            outBounds[0] = min;
            outBounds[1] = max;
        }
    }

    /**
     * Discards every non-player entity returned by m_8583_, then clears the whole shared area
     * list, whichever dungeon the areas came from. Placed blocks stay. An exception during the
     * loop stops the discarding, but the list is still cleared.
     */
    private static void cleanupDungeonStructures(ServerLevel level) {
        try {
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof Player)) entity.m_146870_();
            }
        } catch (Exception ignored) {}
        DUNGEON_AREAS.clear();
    }

    /**
     * Case-insensitive grade names map to level bands, from common 10 to 40 up to mythic 90 to
     * 100. Every other name, including all CUSTOM_STRUCTURES entries, gives 40 to 80.
     */
    private static int[] getDungeonBaseRange(String type) {
        switch (type.toLowerCase(Locale.ROOT)) {
            case "common": return new int[]{10, 40};
            case "uncommon": return new int[]{30, 60};
            case "rare": return new int[]{50, 75};
            case "epic": return new int[]{70, 90};
            case "legendary": return new int[]{85, 95};
            case "mythic": return new int[]{90, 100};
            case "mossy": return new int[]{40, 80};
            case "glass": return new int[]{40, 80};
            case "random": return new int[]{40, 80};
            default: return new int[]{40, 80};
        }
    }

    /**
     * Uses its own caps by item class, independent of ItemTypeUtils: 8 for ArmorItem, 36 for
     * DiggerItem, 24 otherwise. It refuses at or above the cap and while the flag is already set.
     * Otherwise it takes one stone unless player.m_150110_().f_35937_ is set, and sets
     * UpgradeLucky. The next enhanceItem or tryDualUpgrade spends that flag, and
     * handleBreakthroughItem refuses while it is set.
     */
    private static boolean applyLuckyStone(Player player, ItemStack item, ItemStack luckyStone) {
        CompoundTag tag = item.m_41784_();
        int currentLevel = tag.m_128451_("EmeraldUpgradeLevel");
        int maxLevel;
        if (item.m_41720_() instanceof ArmorItem) {
            maxLevel = 8;
        } else if (item.m_41720_() instanceof DiggerItem) {
            maxLevel = 36;
        } else {
            maxLevel = 24;
        }

        if (currentLevel >= maxLevel) {
            player.m_5661_(Component.m_237113_("§c这件装备已经达到或超过幸运石可用的等级上限！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return false;
        }

        if (tag.m_128471_("UpgradeLucky")) {
            player.m_5661_(Component.m_237113_("§e这件装备已经使用了幸运石，下次强化成功率将翻倍！"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return false;
        }

        if (!player.m_150110_().f_35937_) {
            luckyStone.m_41774_(1);
        }

        tag.m_128379_("UpgradeLucky", true);
        player.m_5661_(Component.m_237113_("§d幸运石使用成功！下次强化成功率翻倍！"), true);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.5F);
        return true;
    }

    /**
     * Saves the first name it sees as JSON under OriginalNameJson and always rebuilds from that,
     * so repeated upgrades replace the prefix instead of stacking it. If parsing fails, it falls
     * back to the current m_41786_() name, which may already carry an older prefix. The level
     * turns gold from +20. A tool at +12 reads [+12] (速度 +14.4) followed by its original name,
     * matching the break-speed hook.
     */
    private static void updateItemName(ItemStack item, CompoundTag tag, int level) {
        String originalNameJson = tag.m_128461_("OriginalNameJson");
        Component originalName;
        if (originalNameJson.isEmpty()) {
            originalName = item.m_41786_();
            tag.m_128359_("OriginalNameJson", Component.Serializer.m_130703_(originalName));
        } else {
            try { originalName = Component.Serializer.m_130701_(originalNameJson); }
            catch (Exception e) { originalName = item.m_41786_(); }
        }

        ChatFormatting color = ChatFormatting.GREEN;
        if (level >= 20) color = ChatFormatting.GOLD;

        MutableComponent prefix = Component.m_237113_("[+" + level + "] ").m_130940_(color);

        if (ItemTypeUtils.isTool(item)) {
            float bonus = 0f;
            if (level < 30) bonus = level * 1.2f;
            else bonus = 34.8f + (level - 29) * 4f;
            String bonusStr = String.format("%.1f", bonus);
            prefix.m_7220_(Component.m_237113_("(速度 +" + bonusStr + ") ").m_130940_(ChatFormatting.BLUE));
        }

        if (ItemTypeUtils.isWeapon(item) || ItemTypeUtils.isRangedWeapon(item)) {
            prefix.m_7220_(Component.m_237113_("(攻击 +" + level + ") ").m_130940_(ChatFormatting.RED));
        }

        if (ItemTypeUtils.isArmor(item)) {
            prefix.m_7220_(Component.m_237113_("(护甲 +" + level + ") ").m_130940_(ChatFormatting.GOLD));
        }

        if (originalName != null) item.m_41714_(prefix.m_7220_(originalName));
    }

    /**
     * Appends to the AttributeModifiers list, creating it when absent, a serialised copy of the
     * modifier plus its attribute's registry id and the slot name. It does not check for
     * duplicates, so adding the same modifier twice stores two entries.
     */
    public static void addAttributeModifierToNbt(ItemStack item, Attribute attribute, AttributeModifier modifier, EquipmentSlot slot) {
        CompoundTag tag = item.m_41784_();
        ListTag modifiers = tag.m_128437_("AttributeModifiers", 10);
        CompoundTag modifierTag = modifier.m_22219_();
        modifierTag.m_128359_("AttributeName", BuiltInRegistries.f_256951_.m_7981_(attribute).toString());
        modifierTag.m_128359_("Slot", slot.m_20751_());
        modifiers.add(modifierTag);
        tag.m_128365_("AttributeModifiers", modifiers);
    }

    /**
     * A snapshot taken when a dungeon stone is used: the level time at which the teleport should
     * run, the type and its identification flag, the clamped tier, and the seed that fixes the
     * destination.
     */
    private static class PendingDungeonTeleport {
        final long executeAt;
        final String type;
        final boolean fixedType;
        final int tier;
        final long seed;
        private PendingDungeonTeleport(long executeAt, String type, boolean fixedType, int tier, long seed) {
            this.executeAt = executeAt; this.type = type; this.fixedType = fixedType; this.tier = tier; this.seed = seed;
        }
    }

    /**
     * A wave request. min and max are the bounds from recordArea, with max exclusive; spawnPos is
     * the arrival point that mobs keep clear of; spawnAt is the level time after which
     * tickPendingDungeonTeleport spawns the wave.
     */
    private static class PendingDungeonSpawn {
        final String type;
        final int tier;
        final BlockPos min;
        final BlockPos max;
        final BlockPos spawnPos;
        final long spawnAt;
        PendingDungeonSpawn(String type, int tier, BlockPos min, BlockPos max, BlockPos spawnPos, long spawnAt) {
            this.type = type; this.tier = tier; this.min = min; this.max = max; this.spawnPos = spawnPos; this.spawnAt = spawnAt;
        }
    }
}
