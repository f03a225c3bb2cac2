/*
 * Drives each of the mod's stones through a simulated right-click and checks the resulting item
 * NBT, stack counts, inventory and printed messages. use() puts the stone or item being used in
 * the main hand and the target in the off hand, can seed the level's random, captures all text
 * printed to System.out during the click, and then ticks five times. The assertions look for
 * Chinese message fragments in that captured text. Levels live in the stack tag
 * EmeraldUpgradeLevel, which stack() sets and level() reads, and stone() returns stacks of 5 so
 * that each use shows as a drop in count. The last tests check durability, attribute merging, crit
 * rolls and tooltips of reinforced items.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

class StonesTest {
    /**
     * JUnit creates a new test instance for each test method by default, so each test starts with
     * its own TestHost.
     */
    private final TestHost host = new TestHost();

    private static ItemStack stack(Item item, int level) {
        ItemStack stack = new ItemStack(item);
        // A level of 0 writes no tag at all, so stack(item, 0) behaves like a plain new stack.
        if (level > 0) stack.m_41784_().m_128405_("EmeraldUpgradeLevel", level);
        return stack;
    }

    private static int level(ItemStack stack) {
        return stack.m_41784_().m_128451_("EmeraldUpgradeLevel");
    }

    /** Holds the stacks, seeds the level's random (unless seed < 0), right-clicks, lets the cooldown run out; returns the messages. */
    private String use(ItemStack main, ItemStack off, long seed) {
        host.player.m_8061_(EquipmentSlot.MAINHAND, main);
        host.player.m_8061_(EquipmentSlot.OFFHAND, off);
        // Seeding the level's random, which the seeded tests use to fix their rolls, makes the
        // outcome repeatable; -1 leaves the random where earlier calls left it.
        if (seed >= 0) host.player.m_9236_().f_46441_.m_188584_(seed);
        // System.out is swapped for a UTF-8 buffer because the messages contain Chinese text. The
        // finally block restores the old stream even if the click throws, so later output still
        // reaches the console.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            // The click goes through the client's Minecraft instance with the main hand, so the
            // main-hand stack is the one being used.
            Minecraft.m_91087_().startUseItem(InteractionHand.MAIN_HAND);
        } finally {
            System.setOut(out);
        }
        // The ticks run after System.out is restored, so anything printed during them is not part
        // of the returned text.
        host.tick(5);
        return captured.toString(StandardCharsets.UTF_8);
    }

    private static ItemStack stone(Item item) {
        return new ItemStack(item, 5);
    }

    private List<String> tooltip(ItemStack stack) {
        // Each tooltip line is turned into its plain string, using the normal rather than the
        // advanced tooltip flag.
        return stack.getTooltipLines(host.player, TooltipFlag.NORMAL).stream().map(c -> c.getString()).toList();
    }

    @Test
    void anUpgradeStoneUsedOnASwordRaisesItsLevel() {
        ItemStack stone = stone(ModItems.WEAPON_UPGRADE_STONE.get());
        ItemStack sword = new ItemStack(Items.f_42383_);
        String said = use(stone, sword, 0);

        assertEquals(1, level(sword));
        // One successful use takes one stone from the stack: 5 becomes 4.
        assertEquals(4, stone.m_41613_());
        assertTrue(said.contains("强化成功！当前等级: +1"), said);
        // The display name gains the level and the attack bonus in front of the vanilla name.
        assertEquals("[+1] (攻击 +1) Iron Sword", sword.m_41786_().getString());
        assertTrue(sword.m_41783_().m_128437_("AttributeModifiers", 10).size() > 0);
    }

    @Test
    void upgradesFollowTheMaximumTheDualThresholdTheRatesAndTheLuckyStone() {
        ItemStack stone = stone(ModItems.WEAPON_UPGRADE_STONE.get());
        ItemStack max = stack(Items.f_42383_, 24);
        // A level 24 sword is refused as already at the maximum, and a level 20 sword is refused
        // unless dual-wielded; neither refusal uses a stone, so the count stays 5 and the level
        // stays 20.
        assertTrue(use(stone, max, -1).contains("已经达到最高强化等级"));
        ItemStack dual = stack(Items.f_42383_, 20);
        assertTrue(use(stone, dual, -1).contains("必须双持"));
        assertEquals(5, stone.m_41613_());
        assertEquals(20, level(dual));

        // level 10 swords succeed at 35%: seed 13 rolls 93, then 1 (<= 20: one level down); seed 0 rolls 61, then 49
        ItemStack sword = stack(Items.f_42383_, 10);
        assertTrue(use(stone, sword, 13).contains("等级下降至 +9"));
        ItemStack other = stack(Items.f_42383_, 10);
        assertTrue(use(stone, other, 0).contains("强化失败！"));
        assertEquals(10, level(other));
        // Both attempts at level 10 used a stone, one losing a level and one failing outright: 5 −
        // 2 = 3.
        assertEquals(3, stone.m_41613_());

        // a lucky stone doubles the next chance to 70%, so the same roll of 61 now succeeds, once
        ItemStack lucky = stone(ModItems.LUCKY_STONE.get());
        // Applying the lucky stone uses one (5 → 4) and sets UpgradeLucky on the sword without
        // changing its level.
        use(lucky, other, -1);
        assertEquals(4, lucky.m_41613_());
        assertTrue(other.m_41783_().m_128471_("UpgradeLucky"));
        // Seed 0 replays the same 61 that failed at 35 %; against the doubled 70 % it succeeds,
        // raising the level from 10 to 11, and the flag is cleared so the doubling applies once.
        assertTrue(use(stone, other, 0).contains("当前成功率：70%"));
        assertEquals(11, level(other));
        assertFalse(other.m_41783_().m_128471_("UpgradeLucky"));
    }

    @Test
    void fusionTakesTwoEqualItemsOfTheSameLevel() {
        // Fusion needs an equal item at an equal level in the off hand: 20 against 19 is refused
        // and the sacrifice is kept at a count of 1.
        ItemStack target = stack(Items.f_42383_, 20);
        ItemStack sacrifice = stack(Items.f_42383_, 19);
        assertTrue(use(target, sacrifice, -1).contains("等级不匹配"));
        assertEquals(1, sacrifice.m_41613_());

        sacrifice = stack(Items.f_42383_, 20);
        // On success the sacrifice is used up and the target rises from 20 to 21.
        use(target, sacrifice, 3); // rolls 35 <= 40
        assertTrue(sacrifice.m_41619_());
        assertEquals(21, level(target));

        ItemStack lost = stack(Items.f_42383_, 21);
        // Seed 17 first fails the 40 % fusion and then hits the 25 % self-destruct, which leaves
        // the main-hand item empty.
        assertTrue(use(lost, stack(Items.f_42383_, 21), 17).contains("自毁")); // rolls 77 > 40, then 21 <= 25
        assertTrue(lost.m_41619_());
    }

    @Test
    void breakthroughRaisesTwoLevelsOrMayDestroyAndUpgradesDungeonStones() {
        ItemStack stone = stone(ModItems.BREAKTHROUGH_STONE.get());
        ItemStack sword = new ItemStack(Items.f_42383_);
        // With seed 0, a level 0 sword breaks through straight to level 2.
        assertTrue(use(stone, sword, 0).contains("突破成功"));
        assertEquals(2, level(sword));
        sword.m_41783_().m_128379_("UpgradeLucky", true);
        // Breakthrough refuses a sword that already carries the lucky flag, and also refuses a
        // level 23 sword. Neither refusal uses a stone, so only the first breakthrough used one: 5
        // → 4.
        assertTrue(use(stone, sword, -1).contains("不能同时使用"));
        assertTrue(use(stone, stack(Items.f_42383_, 23), -1).contains("等级过高"));
        assertEquals(4, stone.m_41613_());

        ItemStack doomed = stack(Items.f_42383_, 10);
        assertTrue(use(stone, doomed, 0).contains("彻底毁坏")); // rolls 61 > 45, then true
        assertTrue(doomed.m_41619_());

        // The first breakthrough on a dungeon stone gives it a DungeonType from
        // CommonClass.CUSTOM_STRUCTURES and a DungeonLevel in 1..6, and each later breakthrough
        // adds one to the level.
        ItemStack dungeon = new ItemStack(ModItems.DUNGEON_STONE.get());
        use(stone, dungeon, -1);
        assertTrue(CommonClass.CUSTOM_STRUCTURES.contains(dungeon.m_41783_().m_128461_("DungeonType")));
        int tier = dungeon.m_41783_().m_128451_("DungeonLevel");
        assertTrue(tier >= 1 && tier <= 6, "tier " + tier);
        use(stone, dungeon, -1);
        assertEquals(tier + 1, dungeon.m_41783_().m_128451_("DungeonLevel"));
    }

    @Test
    void refiningRollsThreeAttributesAndLockingKeepsTheBestThroughRerolls() {
        ItemStack lock = stone(ModItems.LOCK_STONE.get());
        ItemStack refine = stone(ModItems.REFINING_STONE.get());
        ItemStack sword = new ItemStack(Items.f_42383_);
        // Locking a sword that has no RefinedAttributes is refused without using a stone, so the
        // count stays 5; refining the item Items.f_42410_ is refused with a cannot-use message.
        assertTrue(use(lock, sword, -1).contains("没有洗炼属性"));
        assertEquals(5, lock.m_41613_());
        assertTrue(use(refine, new ItemStack(Items.f_42410_), -1).contains("无法对该物品使用此功能石"));

        // The first refinement writes three entries, each with an AttributeValue in 0.05..0.15;
        // best keeps the largest so the lock below can be compared with it.
        use(refine, sword, -1);
        ListTag rolled = sword.m_41783_().m_128437_("RefinedAttributes", 10);
        assertEquals(3, rolled.size());
        double best = 0;
        for (int i = 0; i < 3; i++) {
            double value = rolled.m_128728_(i).m_128459_("AttributeValue");
            assertTrue(value >= 0.05 && value <= 0.15, "value " + value);
            best = Math.max(best, value);
        }

        // Locking marks the entry with the highest value: the one entry with Locked set must hold
        // best.
        use(lock, sword, -1);
        CompoundTag locked = sword.m_41783_().m_128437_("RefinedAttributes", 10).stream().map(t -> (CompoundTag) t).filter(t -> t.m_128471_("Locked")).findFirst().orElseThrow();
        assertEquals(best, locked.m_128459_("AttributeValue"));
        // Rerolling keeps the locked entry unchanged at index 0, refills the list to three
        // entries, and all three AttributeNames must differ.
        use(refine, sword, -1);
        ListTag rerolled = sword.m_41783_().m_128437_("RefinedAttributes", 10);
        assertEquals(3, rerolled.size());
        assertEquals(locked, rerolled.m_128728_(0));
        assertEquals(3, rerolled.stream().map(t -> ((CompoundTag) t).m_128461_("AttributeName")).distinct().count());

        // Two more locks lock the remaining entries and the fourth attempt is refused, so only
        // three stones are used: 5 → 2.
        use(lock, sword, -1);
        use(lock, sword, -1);
        assertTrue(use(lock, sword, -1).contains("所有属性都已锁定"));
        assertEquals(2, lock.m_41613_());
    }

    @Test
    void smashingBreaksAReinforcedItemIntoStones() {
        ItemStack smash = stone(ModItems.SMASHING_STONE.get());
        // A sword with no level is refused, and the smashing stone count stays 5.
        assertTrue(use(smash, new ItemStack(Items.f_42383_), -1).contains("没有强化等级"));
        assertEquals(5, smash.m_41613_());

        ItemStack sword = stack(Items.f_42383_, 20);
        // Smashing a level 20 sword destroys it and puts stones in the player's inventory: 10 or 7
        // upgrade stones (20 / 2, or 20 / 3 ≈ 6.67 rounded to 7), 1 lucky, 2 refining and 3 lock
        // stones.
        use(smash, sword, -1);
        assertTrue(sword.m_41619_());
        int upgrade = count(ModItems.WEAPON_UPGRADE_STONE.get());
        assertTrue(upgrade == 10 || upgrade == 7, "upgrade stones " + upgrade); // half or a third of 20
        assertEquals(1, count(ModItems.LUCKY_STONE.get()));
        assertEquals(2, count(ModItems.REFINING_STONE.get()));
        assertEquals(3, count(ModItems.LOCK_STONE.get()));
    }

    private int count(Item item) {
        // Sums the stack sizes of every slot in f_35974_ that holds the given item, so stones
        // split across slots are counted together.
        return host.player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void reinforcedItemsLastLongerMergeTheirModifiersAndStrengthenTheirHolder() {
        ItemStack sword = stack(Items.f_42383_, 10);
        // At level 10 the expected durability is 250 × (1 + 0.05 × 10) = 375.
        assertEquals(375, sword.m_41776_()); // 250 + 5% a level
        // At the maximum level of 24, m_41763_ returns false for the sword.
        assertFalse(stack(Items.f_42383_, 24).m_41763_());

        // Two ADDITION modifiers for the same attribute and slot are written into the NBT, and
        // reading them back must give a single modifier of 2 + 3 = 5.
        CommonClass.addAttributeModifierToNbt(sword, Attributes.f_22281_, new AttributeModifier("extra", 2.0, AttributeModifier.Operation.ADDITION), EquipmentSlot.MAINHAND);
        CommonClass.addAttributeModifierToNbt(sword, Attributes.f_22281_, new AttributeModifier("more", 3.0, AttributeModifier.Operation.ADDITION), EquipmentSlot.MAINHAND);
        List<AttributeModifier> attack = List.copyOf(sword.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_));
        assertEquals(1, attack.size());
        assertEquals(5.0, attack.get(0).m_22218_());

        ItemStack chest = stack(Items.f_42469_, 8);
        host.player.m_8061_(EquipmentSlot.CHEST, chest);
        host.player.m_8061_(EquipmentSlot.MAINHAND, sword);
        // The chestplate and sword are equipped and 20 ticks pass before the player's totals are
        // read.
        host.tick(20);
        // Attack is 1 base, 5 from the merged modifier and 10 matching the sword's level 10; armor
        // is 6 plus 8 matching the chestplate's level 8.
        assertEquals(1 + 5 + 10, host.player.m_21133_(Attributes.f_22281_));
        assertEquals(6 + 8, host.player.m_21133_(Attributes.f_22284_));
        assertEquals(1, host.player.m_21133_(Attributes.f_22285_));

        // stones are never "used" like food or bows
        host.player.m_8061_(EquipmentSlot.OFFHAND, stone(ModItems.LUCKY_STONE.get()));
        // Starting use in either hand, with the lucky stone in the off hand and the sword in the
        // main hand, leaves the player not using any item.
        host.player.m_6672_(InteractionHand.OFF_HAND);
        host.player.m_6672_(InteractionHand.MAIN_HAND);
        assertFalse(host.player.isUsingItem());
    }

    @Test
    void refinedCritChanceForcesCritsThatRefinedCritDamageStrengthens() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        ListTag refined = new ListTag();
        // CRIT_CHANCE 0.15 and CRIT_DAMAGE 0.5 are written straight into RefinedAttributes, with
        // no refining stone involved.
        refined.add(refinedTag("CRIT_CHANCE", 0.15));
        refined.add(refinedTag("CRIT_DAMAGE", 0.5));
        sword.m_41784_().m_128365_("RefinedAttributes", refined);
        host.player.m_8061_(EquipmentSlot.MAINHAND, sword);
        host.tick(20);

        float plain = hit(42);   // first float 0.73: no crit
        float crit = hit(7777);  // first float 0.135 < 0.15: a crit, 1.0 x (1 + 0.5)
        // plain > 0 proves the normal hit landed, and the crit must equal plain × 1.5 within
        // 0.001.
        assertTrue(plain > 0);
        assertEquals(plain * 1.5F, crit, 0.001F);
    }

    private static CompoundTag refinedTag(String name, double value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("AttributeName", name);
        tag.m_128347_("AttributeValue", value);
        return tag;
    }

    /**
     * Each call spawns a new zombie at (1, 64, 1) so that both hits start from full health. It
     * seeds the player's random just before m_5706_ and returns the health the zombie lost.
     */
    private float hit(long seed) {
        Zombie zombie = EntityType.f_20501_.m_20615_(host.server.overworld());
        zombie.m_6034_(1, 64, 1);
        host.server.overworld().m_7967_(zombie);
        float before = zombie.m_21223_();
        host.player.m_217043_().m_188584_(seed);
        host.player.m_5706_(zombie);
        return before - zombie.m_21223_();
    }

    @Test
    void tooltipsShowTheMergedAttackTheReinforcementAndTheRefinedAttributes() {
        // A level 1 sword carries one locked ARMOR entry of 0.1, which the tooltip shows as +10 %.
        ItemStack sword = stack(Items.f_42383_, 1);
        ListTag refined = new ListTag();
        CompoundTag locked = refinedTag("ARMOR", 0.1);
        locked.m_128379_("Locked", true);
        refined.add(locked);
        sword.m_41784_().m_128365_("RefinedAttributes", refined);
        List<String> lines = tooltip(sword);
        // The vanilla attack lines stay, and the mod adds a reinforcement block: level +1, melee
        // bonus +1, and the locked armor line with a lock icon.
        assertTrue(lines.contains(" +6 Attack Damage") && lines.contains(" 1.6 Attack Speed"), lines.toString());
        assertTrue(lines.containsAll(List.of("◆ 强化奖励 ◆", " 等级: +1", " 近战攻击加成: +1", "  🔒 护甲 +10% [已锁定]")), lines.toString());

        // For a level 3 bow, the line right after the main-hand header must be the ranged-damage
        // bonus of +3.
        List<String> bow = tooltip(stack(Items.f_42411_, 3));
        int header = bow.indexOf("When in Main Hand:");
        assertEquals(" +3 远程伤害", bow.get(header + 1), bow.toString());
    }
}
