/*
 * Checks how weapons, armour and tools gain experience and levels from melee and ranged kills of
 * mobs carrying the mod's rarity and level tags, from hurts, block breaks and the experience
 * talisman. Results are read from each stack's tag as level/XP strings (lvl, gained), from its
 * tooltip, the player's attributes and the messages printed to standard output. Where the mod
 * rolls random numbers, seed() first fixes the handler's static Random so the amounts are known.
 * Each test gets a fresh TestHost and its overworld.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.armor.ArmorLevelingHandler;
import com.example.template.extension.ThrownTridentExtension;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentTreeRegistry;
import com.example.template.talent.TalentType;
import com.example.template.tool.ToolLevelingHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class LevelingTest {
    final TestHost host = new TestHost();
    final ServerLevel level = host.server.overworld();
    final BlockState stone = Blocks.f_50069_.m_49966_();

    /** A zombie the mod has already ranked (MonsterLevelHandler's tags), one hit from death. */
    Zombie mob(String rarity, int mobLevel) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_20049_("TemplateMod_Rarity:" + rarity);
        zombie.m_20049_("TemplateMod_Level:" + mobLevel);
        // At (4, 64, 10), two blocks along x from where shoot() places projectiles.
        zombie.m_6034_(4, 64, 10);
        level.m_7967_(zombie);
        zombie.m_21153_(1.0F);
        return zombie;
    }

    void hold(ItemStack main, ItemStack off) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, main);
        host.player.setItemInHand(InteractionHand.OFF_HAND, off);
        host.tick(1); // the held items' modifiers apply
    }

    /** The player's arrow or trident flies from beside the zombie into it. */
    void shoot(Projectile projectile, Zombie zombie) {
        projectile.m_6034_(2, 65, 10);
        // Fired along +x at speed 3 with no spread, so the two ticks below carry it across the two
        // blocks to the zombie.
        projectile.shoot(1, 0, 0, 3.0F, 0.0F);
        level.m_7967_(projectile);
        host.tick(2);
        assertFalse(zombie.isAlive());
    }

    static String said(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Default charset on both ends, so the round trip matches.
        System.setOut(new PrintStream(buffer, true));
        try { action.run(); } finally { System.setOut(out); }
        return buffer.toString();
    }

    static String tooltip(ItemStack stack) {
        // Tooltip lines are joined with newlines so one assertion can match several lines at once;
        // no player is passed.
        return String.join("\n", stack.getTooltipLines(null, TooltipFlag.NORMAL).stream().map(Component::getString).toList());
    }

    /** "level/xp" of the stack under the prefix ("Weapon", "Armor", "Tool"). */
    static String lvl(ItemStack stack, String prefix) {
        CompoundTag tag = stack.m_41782_() ? stack.m_41783_() : new CompoundTag();
        // A missing tag reads as level 0 and XP 0, shown as level 1, so a fresh stack gives 1/0.
        return Math.max(1, tag.m_128451_(prefix + "Level")) + "/" + tag.m_128454_(prefix + "XP");
    }

    /** All the experience the stack has gained under the prefix since level 1. */
    static long gained(ItemStack stack, String prefix) {
        String[] at = lvl(stack, prefix).split("/");
        // For example 2/30 gives 130: the 100 spent reaching level 2 plus the 30 since.
        return Long.parseLong(at[1]) + (at[0].equals("1") ? 0 : 100); // these tests stay below level 3
    }

    /** The amounts of the stack's "Weapon Level Bonus" modifier entries. */
    static List<Double> levelBonus(ItemStack stack) {
        // Read as a list of compound tags (NBT type 10); only entries named Weapon Level Bonus are
        // kept.
        ListTag list = stack.m_41783_().m_128437_("AttributeModifiers", 10);
        return IntStream.range(0, list.size()).mapToObj(list::m_128728_)
                .filter(t -> t.m_128461_("Name").equals("Weapon Level Bonus")).map(t -> t.m_128459_("Amount")).toList();
    }

    /** Seeds the mod's own random source in the class, so its rolls are known. */
    static void seed(Class<?> owner, long seed) throws Exception {
        Field field = owner.getDeclaredField("random");
        field.setAccessible(true);
        ((Random) field.get(null)).setSeed(seed);
    }

    int dropsAfterBreaking(Block block, int count, int z) {
        for (int i = 0; i < count; i++) {
            level.m_7731_(new BlockPos(i, 63, z), block.m_49966_(), 3);
            // Broken through the player, so the held tool and talents count; a false result fails
            // the test.
            assertTrue(host.player.destroyBlock(new BlockPos(i, 63, z)));
        }
        // Counts items in a box of z ± 2 around the row, so the runs at z 10, 20, 30 and 40 never
        // see each other's drops.
        return level.m_45976_(ItemEntity.class, new AABB(-2, 60, z - 2, count + 2, 67, z + 2)).stream().mapToInt(e -> e.getItem().m_41613_()).sum();
    }

    @Test
    void aMeleeKillOfARankedMobGivesTheMainHandWeaponExperience() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        // Empty off hand, so only the main hand can take the experience.
        hold(sword, ItemStack.f_41583_);
        Zombie zombie = mob("RARE", 11);
        String out = said(() -> host.player.m_5706_(zombie));

        assertFalse(zombie.isAlive());
        // Worked: 50 × (1 + 10 × 1%) = 55 for a level-11 mob.
        assertEquals("1/55", lvl(sword, "Weapon")); // 50 for RARE, +1% per mob level above 1
        assertTrue(out.contains("Tester: §a武器获得经验: +55 (55/100)"), out);
        // Five of the ten bar marks are filled for 55/100.
        assertTrue(tooltip(sword).contains("◆ 武器等级 ◆\n Lv.1\n XP: [=====-----] 55/100"), tooltip(sword));
    }

    @Test
    void aHurtGivesOneWornArmourPieceExperienceAndItsLevelMoreArmour() throws Exception {
        ItemStack chest = new ItemStack(Items.f_42469_), boots = new ItemStack(Items.f_42471_);
        host.player.m_8061_(EquipmentSlot.CHEST, chest);
        host.player.m_8061_(EquipmentSlot.FEET, boots);
        seed(ArmorLevelingHandler.class, 13); // picks the chestplate, then rolls the 5% tier: 100 XP
        // One generic damage; the tick after lets the armour bonus reach the attribute.
        String out = said(() -> host.player.m_6469_(level.damageSources().generic(), 1.0F));
        host.tick(1);

        // Exactly 100 reaches level 2 with 0 left; the boots, not chosen, stay at 1/0.
        assertEquals("2/0", lvl(chest, "Armor"));
        assertEquals("1/0", lvl(boots, "Armor"));
        assertTrue(out.contains("Tester: §b盔甲升级！当前等级: 2 (+0.1% 护甲)"), out);
        assertEquals(8.008, host.player.m_21133_(Attributes.f_22284_), 1e-6); // (6 + 2) * 1.001
        // Level 3 needs 141 more.
        assertTrue(tooltip(chest).contains(" Lv.2\n XP: [----------] 0/141\n 护甲加成: +0.1%"), tooltip(chest));
    }

    @Test
    void breakingABlockGivesTheToolExperienceAndItsLevelDigsFaster() throws Exception {
        ItemStack pick = new ItemStack(Items.f_42390_);
        hold(pick, ItemStack.f_41583_);
        // Break speed before any tool experience, for the ×1.003 check below.
        float before = host.player.m_36281_(stone);
        seed(ToolLevelingHandler.class, 1);
        BlockPos pos = new BlockPos(2, 63, 0);
        assertTrue(host.player.destroyBlock(pos));

        // Seeded so the first break gives 5 experience.
        assertEquals("1/5", lvl(pick, "Tool"));
        assertTrue(tooltip(pick).contains("◆ 工具经验等级 ◆\n Lv.1\n XP: [----------] 5/100"), tooltip(pick));
        // Breaks the same spot again until 100 experience is reached, enough for level 2; gained()
        // is valid only this far.
        while (gained(pick, "Tool") < 100) {
            level.m_7731_(pos, stone, 3);
            host.player.destroyBlock(pos);
        }
        assertTrue(lvl(pick, "Tool").startsWith("2/"));
        assertEquals(before * 1.003F, host.player.m_36281_(stone), 1e-5);
    }

    @Test
    void emeraldLevelsAndTheUltimateMinerRaiseTheDigSpeedAndTheMinerGetsOresAgain() throws Exception {
        ItemStack pick = new ItemStack(Items.f_42390_);
        hold(pick, ItemStack.f_41583_);
        CompoundTag tag = pick.m_41784_();
        tag.m_128405_("EmeraldUpgradeLevel", 5);
        // Worked: 5 levels × 1.2 = 6 on top of the base 8.
        assertEquals(8.0F + 6.0F, host.player.m_36281_(stone), 1e-4); // + 1.2 a level below 30
        tag.m_128405_("EmeraldUpgradeLevel", 36);
        // Worked: levels 1 to 29 give 29 × 1.2 = 34.8, levels 30 to 36 give 7 × 4 = 28, and level
        // 36 applies the ×1.1.
        assertEquals((8.0F + 34.8F + 7 * 4.0F) * 1.1F, host.player.m_36281_(stone), 1e-3); // + 4 a level from 30, x1.1 from 36
        tag.m_128405_("EmeraldUpgradeLevel", 0);
        // Back at level 0, twenty ores give one item each.
        assertEquals(20, dropsAfterBreaking(Blocks.DIAMOND_ORE, 20, 10)); // no second drop without the talent

        float without = host.player.m_36281_(stone);
        TalentData.unlockNode(host.player, TalentTreeRegistry.getAllNodes().stream()
                .filter(n -> n.getType() == TalentType.ULTIMATE_MINER).findFirst().orElseThrow().getId());
        assertEquals(without * 1.4F, host.player.m_36281_(stone), 1e-4);
        seed(ToolLevelingHandler.class, 5);
        // Seeded so that some of the twenty ores drop more than once.
        assertTrue(dropsAfterBreaking(Blocks.DIAMOND_ORE, 20, 20) > 20);
        hold(ItemStack.f_41583_, ItemStack.f_41583_);
        assertEquals(0, dropsAfterBreaking(Blocks.DIAMOND_ORE, 20, 40)); // by hand an ore gives nothing, nor a second drop
        assertEquals(20, dropsAfterBreaking(Blocks.f_50128_, 20, 30)); // cactus is no ore
    }

    @Test
    void theTalismanGivesTheOtherHandsItemExperienceAndIsUsedUp() {
        ItemStack talisman = new ItemStack(ModItems.EXPERIENCE_TALISMAN.get(), 3), chest = new ItemStack(Items.f_42408_);
        hold(talisman, chest);
        Minecraft.m_91087_().startUseItem(InteractionHand.MAIN_HAND);
        // A range, not a figure: the talisman's amount is not seeded here.
        assertTrue(gained(chest, "Armor") >= 50 && gained(chest, "Armor") <= 200, lvl(chest, "Armor"));
        assertEquals(2, talisman.m_41613_());

        ItemStack sword = new ItemStack(Items.f_42383_), apple = new ItemStack(Items.f_42410_);
        // The same talisman stack moves to the off hand, so its count carries over.
        hold(sword, talisman); // from the off hand on the main hand's item
        Minecraft.m_91087_().startUseItem(InteractionHand.OFF_HAND);
        assertTrue(gained(sword, "Weapon") >= 50, lvl(sword, "Weapon"));
        assertEquals(1, talisman.m_41613_());
        hold(apple, talisman); // nothing to level: neither used up nor given
        Minecraft.m_91087_().startUseItem(InteractionHand.OFF_HAND);
        // No tag at all was written to the apple.
        assertFalse(apple.m_41782_());
        assertEquals(1, talisman.m_41613_());
    }

    @Test
    void aRangedKillCreditsTheBowOrCrossbowInEitherHandAndATridentKillTheTrident() {
        ItemStack sword = new ItemStack(Items.f_42383_), bow = new ItemStack(Items.f_42411_);
        // Bow in the off hand: the arrow kill still credits it.
        hold(sword, bow);
        shoot(new Arrow(level, host.player), mob("EPIC", 1));
        assertEquals("3/59", lvl(bow, "Weapon")); // 300: 100 to level 2, 141 to level 3
        assertTrue(levelBonus(bow).isEmpty()); // ranged weapons get no attack bonus
        assertEquals("1/0", lvl(sword, "Weapon"));

        ItemStack crossbow = new ItemStack(Items.f_42717_);
        hold(crossbow, bow);
        // Ranged weapons in both hands: the main hand's crossbow gets the 10 from UNCOMMON and the
        // bow nothing.
        shoot(new Arrow(level, host.player), mob("UNCOMMON", 1));
        assertEquals("1/10", lvl(crossbow, "Weapon"));
        assertEquals("3/59", lvl(bow, "Weapon"));

        hold(sword, ItemStack.f_41583_);
        shoot(new Arrow(level, host.player), mob("UNCOMMON", 1));
        assertEquals("1/0", lvl(sword, "Weapon")); // an arrow with no bow held credits nothing

        ItemStack held = new ItemStack(Items.f_42713_);
        hold(sword, held);
        // Thrown with a new stack of its own, not the held one.
        ThrownTrident thrown = new ThrownTrident(level, host.player, new ItemStack(Items.f_42713_));
        shoot(thrown, mob("EPIC", 1));
        // Read through the mixin's accessor: the entity's own stack.
        ItemStack trident = ((ThrownTridentExtension) thrown).getTridentItem();
        assertEquals("3/59", lvl(trident, "Weapon"));
        // One bonus entry of 0.004, the +0.4% a level-3 weapon gets.
        assertEquals(0.004, levelBonus(trident).get(0), 1e-6);
        assertEquals("1/0", lvl(held, "Weapon")); // the trident still held is another one
        assertEquals("1/0", lvl(sword, "Weapon"));

        Zombie unranked = mob("RARE", 1);
        // Clearing every tag removes the rarity and level marks.
        unranked.m_19880_().clear();
        host.player.m_5706_(unranked);
        assertEquals("1/0", lvl(sword, "Weapon")); // no rarity tag, no experience
    }

    @Test
    void levelUpsCarryTheRestRewriteOneAttackBonusAndStopAtTheCap() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        hold(sword, ItemStack.f_41583_);
        // One EPIC kill from level 1 gives 300, the same total as the bow's.
        String out = said(() -> host.player.m_5706_(mob("EPIC", 1)));
        host.tick(1);
        assertEquals("3/59", lvl(sword, "Weapon"));
        assertTrue(out.contains("Tester: §6武器升级！当前等级: 3 (+0.4% 伤害)"), out);
        assertEquals(6.024, host.player.m_21133_(Attributes.f_22281_), 1e-6); // (1 + 5) * 1.004

        host.player.m_5706_(mob("EPIC", 1));
        host.tick(1);
        assertEquals("5/12", lvl(sword, "Weapon")); // 359: 163 to level 4, 184 to level 5
        // Still one bonus entry: the level-up rewrote it instead of adding another.
        assertEquals(1, levelBonus(sword).size());
        // Worked: 6 × 1.008 = 6.048, the +0.8% at level 5.
        assertEquals(6.048, host.player.m_21133_(Attributes.f_22281_), 1e-6);

        // Jumps to level 99 with the 12 experience kept, one level under the cap.
        sword.m_41783_().m_128405_("WeaponLevel", 99);
        out = said(() -> host.player.m_5706_(mob("MYTHIC", 1)));
        assertEquals("100/7776", lvl(sword, "Weapon")); // 12 + 10000 - 2236; the cap keeps the rest
        assertTrue(out.contains("当前等级: 100 (+29.8% 伤害)"), out);
        assertTrue(tooltip(sword).contains(" Lv.100\n XP: MAX\n 攻击加成: +29.8%"), tooltip(sword));
        // At the cap a further kill changes nothing and prints no weapon message.
        out = said(() -> host.player.m_5706_(mob("MYTHIC", 1)));
        assertEquals("100/7776", lvl(sword, "Weapon"));
        assertFalse(out.contains("武器"), out);
    }
}
