/*
 * Exercises the combat talents end to end on a fresh TestHost server. Each test unlocks talents by
 * type, sets a player's attack and health, then makes hits or advances ticks. It checks health,
 * effects, removal and values stored in the player's persistent data. Expected numbers are built
 * from the value unlock returns, so they follow whatever the registry assigns. Random outcomes are
 * steered in two ways: seed finds a seed for the player's own RandomSource, and seedTalents
 * reseeds the handler's static Random. Talents must be unlocked before the hit or tick they should
 * affect.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.*;

import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentEventHandler;
import com.example.template.talent.TalentTreeRegistry;
import com.example.template.talent.TalentType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.DoublePredicate;
import java.util.stream.LongStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TalentCombatTest {
    /**
     * Takes the first registry node of the given type, unlocks it directly through TalentData and
     * returns that type's talent value afterwards. orElseThrow fails the test if no node has the
     * type.
     */
    private static float unlock(ServerPlayer player, TalentType type) {
        String id = TalentTreeRegistry.getAllNodes().stream().filter(n -> n.getType() == type).findFirst().orElseThrow().getId();
        TalentData.unlockNode(player, id);
        return TalentData.getTalentValue(player, type);
    }

    /**
     * Spawns the zombie at height 64 on the given x and z and adds it to the level. Tests pass
     * small offsets such as 1.5 so it stands next to the player at the origin.
     */
    private static Zombie zombie(ServerLevel level, double x, double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(x, 64, z);
        level.m_7967_(zombie);
        return zombie;
    }

    /**
     * Sets the base value of the attribute and the current health. It returns the same player so
     * the call can wrap login or host.player.
     */
    private static ServerPlayer fighter(ServerPlayer player, double attack, float health) {
        player.m_21051_(Attributes.f_22281_).m_22100_(attack);
        player.m_21153_(health);
        return player;
    }

    /**
     * Counts item entities, not stack sizes, within 2 blocks of the dead zombie's box whose item
     * is the weapon upgrade stone.
     */
    private static long stonesAround(Zombie dead) {
        return dead.m_9236_().m_45976_(ItemEntity.class, dead.m_20191_().m_82400_(2.0)).stream()
                .filter(item -> item.getItem().m_41720_() == ModItems.WEAPON_UPGRADE_STONE.get()).count();
    }

    /** A seed whose first float passes the test. */
    private static long seed(DoublePredicate firstFloat) {
        // Tries seeds 0 to 9999 and keeps the first whose fresh RandomSource yields a first float
        // that passes. For a dodge value d, seed(f -> f < d) gives a seed that dodges on the next
        // roll.
        return LongStream.range(0, 10000).filter(s -> firstFloat.test(RandomSource.create(s).m_188501_())).findFirst().orElseThrow();
    }

    /** Seeds the talents' own random with a seed whose first floats pass the tests, in order. */
    private static void seedTalents(DoublePredicate... floats) throws Exception {
        // Searches seeds below 100000 for a java.util.Random whose successive nextFloat results
        // pass each predicate in turn. Two f < 0.05 checks need both of the first two floats under
        // 0.05, which is about one seed in 400.
        long seed = LongStream.range(0, 100000).filter(s -> {
            Random random = new Random(s);
            return Arrays.stream(floats).allMatch(f -> f.test(random.nextFloat()));
        }).findFirst().orElseThrow();
        // RANDOM is a static field, so get(null) reads it and setSeed changes it in place. The
        // handler's next draws then follow the found sequence, as long as nothing else draws
        // first.
        Field field = TalentEventHandler.class.getDeclaredField("RANDOM");
        field.setAccessible(true);
        ((Random) field.get(null)).setSeed(seed);
    }

    private static CompoundTag data(ServerPlayer player) {
        return ((PlayerExtension) player).getPersistentData();
    }

    @Test
    void aPlayerWithLifestealHealsWhenHittingAZombie() {
        // Each test builds its own host, so talents, health and world time start over.
        TestHost host = new TestHost();
        float lifesteal = unlock(host.player, TalentType.LIFESTEAL);
        fighter(host.player, 10.0, 10.0F);
        host.player.m_5706_(zombie(host.server.overworld(), 1.5, 0.5));
        // Attack 10 deals 10, and the heal is damage times lifesteal. For example, a lifesteal of
        // 0.1 would give 10 + 1 = 11.
        assertEquals(10.0F + 10.0F * lifesteal, host.player.m_21223_(), 1.0E-4F);
    }

    @Test
    void lifestealHealsAtMostThreeTimesATick() {
        TestHost host = new TestHost();
        float lifesteal = unlock(host.player, TalentType.LIFESTEAL);
        fighter(host.player, 10.0, 5.0F);
        // Four zombies at z = 0 to 3 are all hit within one tick, but only three heals count. That
        // is why 3 appears in the expected value.
        for (int i = 0; i < 4; i++) host.player.m_5706_(zombie(host.server.overworld(), 1.5, i));
        assertEquals(5.0F + 3 * 10.0F * lifesteal, host.player.m_21223_(), 1.0E-4F);
        // One tick later the per-tick limit has reset, so the fifth hit heals again and makes four
        // heals in total.
        host.tick(1);
        host.player.m_5706_(zombie(host.server.overworld(), -1.5, 0));
        assertEquals(5.0F + 4 * 10.0F * lifesteal, host.player.m_21223_(), 1.0E-4F);
    }

    @Test
    void talentsChangeTheDamageTakenAndDealt() {
        TestHost host = new TestHost();
        ServerPlayer other = fighter(host.server.m_6846_().login("Other"), 10.0, 20.0F);
        ServerPlayer player = fighter(host.player, 10.0, 20.0F);
        unlock(player, TalentType.ULTIMATE_TANK);
        float thorns = unlock(player, TalentType.THORNS);
        other.m_5706_(player);
        // The 10 incoming damage is cut by 20% to 8, so health goes from 20 to 12.
        assertEquals(12.0F, player.m_21223_(), 1.0E-4F, "tank: -20%");
        // Thorns reflects the reduced 8 damage, scaled by the thorns value and a factor of 2, back
        // to the attacker.
        assertEquals(20.0F - 8.0F * thorns * 2.0F, other.m_21223_(), 1.0E-4F, "thorns");

        other.m_21153_(20.0F);
        unlock(player, TalentType.ULTIMATE_VOID_WALKER);
        // With void walker the player's 10 becomes 12, so the reset 20 falls to 8.
        player.m_5706_(other);
        assertEquals(8.0F, other.m_21223_(), 1.0E-4F, "void walker: +20%");

        unlock(other, TalentType.THORNS);
        other.m_21153_(20.0F);
        // Twenty ticks pass before the next exchange of hits.
        host.tick(20);
        other.m_5706_(player);
        // The player's thorns reflection now carries the 1.2 void walker factor. The attacker's
        // own thorns sends nothing back, so the expected health has a single reflected term.
        assertEquals(20.0F - 8.0F * thorns * 2.0F * 1.2F, other.m_21223_(), 1.0E-4F, "thorns on thorns: reflected once, not back again");
    }

    @Test
    void theThunderFlashProcsOnceAHitAndTheVoidGodErasesNoPlayer() throws Exception {
        TestHost host = new TestHost();
        ServerPlayer player = fighter(host.player, 1.0, 20.0F);
        unlock(player, TalentType.LEGEND_THUNDER_FLASH);
        // Two low floats are seeded so both of the handler's first rolls pass the 5% test on the
        // next hit.
        seedTalents(f -> f < 0.05, f -> f < 0.05);
        player.m_5706_(zombie(host.server.overworld(), 1.5, 0.5));
        // The proc stores an attack bonus of 0.1 in persistent data.
        assertEquals(0.1F, data(player).m_128457_("ThunderFlashAttackBonus"), 1.0E-6F);

        ServerPlayer god = fighter(host.server.m_6846_().login("Other"), 1.0, 20.0F);
        unlock(god, TalentType.LEGEND_VOID_GOD);
        // A roll under 2% is seeded so the void god effect would trigger. The target is a player
        // and must stay in the world.
        seedTalents(f -> f < 0.02);
        god.m_5706_(player);
        assertFalse(player.isRemoved());
    }

    @Test
    void dodgeFollowsThePlayersRandomAndTheBerserkerSurvivesOneDeath() {
        TestHost host = new TestHost();
        ServerPlayer player = fighter(host.player, 1.0, 20.0F);
        float dodge = unlock(player, TalentType.DODGE);
        Zombie zombie = zombie(host.server.overworld(), 1.5, 0.5);
        long dodging = seed(f -> f < dodge), hit = seed(f -> f >= dodge);
        // The player's RandomSource is reseeded with the dodging seed. m_6469_ then returns false
        // and health stays 20.
        player.m_217043_().m_188584_(dodging);
        assertFalse(player.m_6469_(player.m_269291_().mobAttack(zombie), 5.0F));
        assertEquals(20.0F, player.m_21223_());
        // With the hit seed the same 5 damage lands, and 20 becomes 15.
        player.m_217043_().m_188584_(hit);
        assertTrue(player.m_6469_(player.m_269291_().mobAttack(zombie), 5.0F));
        assertEquals(15.0F, player.m_21223_());

        // the immunity counts from the last one (0 at first): the world must be older than 6000 ticks
        unlock(player, TalentType.ULTIMATE_BERSERKER);
        host.tick(6001);
        // At 4 health, the 10 damage below would be lethal.
        player.m_21153_(4.0F);
        player.m_217043_().m_188584_(hit);
        assertFalse(player.m_6469_(player.m_269291_().m_269425_(), 10.0F));
        // The berserker instead leaves the player at a quarter of max health, refuses the damage
        // and grants two effects.
        assertEquals(player.m_21233_() * 0.25F, player.m_21223_(), 1.0E-4F);
        assertTrue(player.m_21023_(MobEffects.f_19613_) && player.m_21023_(MobEffects.f_19599_));
        player.m_217043_().m_188584_(hit);
        // A second lethal hit straight after falls within the immunity window and kills.
        assertTrue(player.m_6469_(player.m_269291_().m_269425_(), 10.0F));
        assertTrue(player.isDeadOrDying());
    }

    @Test
    void criticalHitsTakeTheTalentsMultiplier() {
        TestHost host = new TestHost();
        ServerPlayer other = fighter(host.server.m_6846_().login("Other"), 1.0, 20.0F);
        ServerPlayer player = fighter(host.player, 2.0, 20.0F);
        float critDamage = unlock(player, TalentType.CRIT_DAMAGE);
        // Being off the ground with a fall distance of 1 puts the hit on the critical path.
        player.setOnGround(false);
        player.f_19789_ = 1.0F;
        player.m_5706_(other);
        // the mixin raises the 1.5 constant, RefiningEventsForge then multiplies by (1 + CRIT_DAMAGE)
        assertEquals(20.0F - 2.0F * (1.5F + critDamage) * (1.0F + critDamage), other.m_21223_(), 1.0E-4F);

        other.m_21153_(20.0F);
        float assassin = unlock(player, TalentType.ULTIMATE_ASSASSIN);
        other.setYRot(180.0F); // face to face: no backstab
        player.m_5706_(other);
        // The assassin value is added to the raised constant, next to critDamage.
        assertEquals(20.0F - 2.0F * (1.5F + critDamage + assassin) * (1.0F + critDamage), other.m_21223_(), 1.0E-4F);
    }

    @Test
    void antiHealStopsHealingAndASummonedWardenKeepsDarknessAway() {
        TestHost host = new TestHost();
        ServerPlayer player = fighter(host.player, 10.0, 10.0F);
        unlock(player, TalentType.LIFESTEAL);
        float regen = unlock(player, TalentType.REGEN);
        // Anti-heal lasts 60 ticks.
        player.m_7292_(new MobEffectInstance(ModEffects.ANTI_HEAL.get(), 60, 0));
        player.m_5706_(zombie(host.server.overworld(), 1.5, 0.5));
        // After 40 ticks the lifesteal from the hit and the regeneration are both blocked, leaving
        // health at 10.
        host.tick(40);
        assertEquals(10.0F, player.m_21223_(), "no lifesteal, no regeneration");
        // At 80 ticks the effect has expired, and one regeneration step has been applied since.
        host.tick(40);
        assertFalse(player.m_21023_(ModEffects.ANTI_HEAL.get()));
        assertEquals(10.0F + regen, player.m_21223_(), 1.0E-4F, "and again once it wore off");

        unlock(player, TalentType.LEGEND_ANCIENT_CALLER);
        host.tick(1200); // its cooldown counts from game time 0
        // The player holds the item, sneaks and uses it. The assertion expects exactly one Warden
        // within 8 blocks.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        player.setShiftKeyDown(true);
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(1, host.server.overworld().m_45976_(Warden.class, player.m_20191_().m_82400_(8.0)).size());
        // Adding f_216964_ is refused while the summoned Warden is near the player.
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0)));
        assertFalse(player.m_21023_(MobEffects.f_216964_));
        Zombie far = zombie(host.server.overworld(), 60.5, 0.5);
        // A zombie 60 blocks away accepts the same effect, which bounds the range of the
        // protection.
        assertTrue(far.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0)));
    }

    @Test
    void killsRaiseMinionsThatSpareTheirOwnerDropNothingAndExplode() {
        TestHost host = new TestHost();
        ServerLevel level = host.server.overworld();
        // Attack 1.0E6 kills in one hit, so each hit below is a kill.
        ServerPlayer other = fighter(host.server.m_6846_().login("Other"), 1.0E6, 20.0F);
        ServerPlayer player = fighter(host.player, 1.0E6, 20.0F);
        unlock(player, TalentType.ULTIMATE_NECROMANCER);
        unlock(player, TalentType.LEGEND_LEGION_GOD);
        unlock(player, TalentType.LEGEND_SOUL_HARVESTER);
        player.m_5706_(zombie(level, 3.5, 0.5));
        // The zombie at 3.5 is dead, so the first zombie found within 8 blocks is taken as the
        // raised minion.
        Zombie minion = level.m_45976_(Zombie.class, player.m_20191_().m_82400_(8.0)).get(0);
        // The minion stores its owner's UUID as a string in its persistent data.
        assertEquals(player.m_20148_().toString(), ((EntityExtension) minion).getPersistentData().m_128461_("OwnerUUID"));
        assertEquals(1, data(player).m_128451_("SoulHarvesterCount"));

        assertFalse(player.m_6469_(player.m_269291_().mobAttack(minion), 5.0F), "a minion never hurts its owner");
        assertFalse(minion.m_6469_(player.m_269291_().m_269075_(player), 5.0F), "nor the owner it");

        // a mythic monster killed by a player drops stones, a mythic minion nothing; a legion minion explodes
        Zombie mythic = zombie(level, 20.5, 0.5);
        // Any rarity tags are stripped before MYTHIC is added, so each zombie carries exactly one
        // rarity.
        for (Zombie z : List.of(mythic, minion)) {
            z.m_19880_().removeIf(t -> t.startsWith("TemplateMod_Rarity:"));
            z.m_20049_("TemplateMod_Rarity:MYTHIC");
        }
        other.m_5706_(mythic);
        // A mythic zombie killed by the other player drops stones.
        assertTrue(stonesAround(mythic) > 0);
        Zombie bystander = zombie(level, 11.5, 0.5);
        float bystanderHealth = bystander.m_21223_();
        // The minion is moved between the player at 9.5 and the bystander at 11.5, so its
        // explosion reaches both.
        minion.m_6034_(10.5, 64, 0.5);
        player.m_6034_(9.5, 64, 0.5);
        other.m_5706_(minion);
        assertTrue(minion.isRemoved());
        assertEquals(0, stonesAround(minion));
        // The bystander loses health while the owner keeps 20, so the explosion spares its owner.
        assertTrue(bystander.m_21223_() < bystanderHealth);
        assertEquals(20.0F, player.m_21223_());
        assertEquals(1, data(player).m_128451_("SoulHarvesterCount"), "a minion's death is no kill");
    }

    @Test
    void talentsActOverTime() {
        TestHost host = new TestHost();
        ServerPlayer player = fighter(host.player, 1.0, 10.0F);
        float regen = unlock(player, TalentType.REGEN);
        float step = unlock(player, TalentType.STEP_HEIGHT);
        for (TalentType type : List.of(TalentType.NIGHT_VISION, TalentType.ULTIMATE_TITAN, TalentType.LEGEND_WORLD_EXPLORER,
                TalentType.LEGEND_STORM_LORD, TalentType.LEGEND_NIGHT_STALKER, TalentType.LEGEND_BATTLE_GOD, TalentType.LEGEND_ASURA)) {
            unlock(player, type);
        }
        // After 39 ticks, regeneration has not yet applied.
        host.tick(39);
        assertEquals(10.0F, player.m_21223_());
        assertTrue(player.m_21023_(MobEffects.f_19611_));
        // The step height is the base 0.6 plus the talent value.
        assertEquals(0.6F + step, player.maxUpStep(), 1.0E-6F);
        assertEquals(1.3F, player.m_6134_(), 1.0E-6F);
        // The only biome visited so far is recorded.
        assertEquals("minecraft:plains", data(player).m_128461_("ExploredBiomesList"));
        assertFalse(player.m_150110_().f_35936_, "no flight by day in the dry");
        host.tick(1);
        // On the 40th tick one regeneration step is applied.
        assertEquals(10.0F + regen, player.m_21223_(), 1.0E-4F);

        // Rain alone grants flight from storm lord.
        host.server.overworld().setRaining(true);
        host.tick(1);
        assertTrue(player.m_150110_().f_35936_, "storm lord");
        host.server.overworld().setRaining(false);
        // With rain off, time 18000 grants flight and an effect through night stalker.
        host.server.overworld().m_8615_(18000);
        host.tick(1);
        assertTrue(player.m_150110_().f_35936_ && player.m_21023_(MobEffects.f_19609_), "night stalker");
        // Time 1000 with dry weather takes flight away again.
        host.server.overworld().m_8615_(1000);
        host.tick(1);
        assertFalse(player.m_150110_().f_35936_);

        // Taking 1 damage and then hitting builds one stack of 0.01 for each of the two stack
        // talents.
        player.m_6469_(player.m_269291_().m_269425_(), 1.0F);
        player.m_5706_(zombie(host.server.overworld(), 1.5, 0.5));
        assertEquals(0.01F, data(player).m_128457_("BattleGodStackBonus"), 1.0E-6F);
        assertEquals(0.01F, data(player).m_128457_("AsuraStackBonus"), 1.0E-6F);
        // After 2401 ticks the asura stack has expired but the battle god stack remains.
        host.tick(2401);
        assertEquals(0.0F, data(player).m_128457_("AsuraStackBonus"), "asura: 2400 ticks");
        assertEquals(0.01F, data(player).m_128457_("BattleGodStackBonus"), 1.0E-6F);
        // Another 1200 ticks puts the total past 3600, and the battle god stack clears.
        host.tick(1200);
        assertEquals(0.0F, data(player).m_128457_("BattleGodStackBonus"), "battle god: 3600 ticks");
    }
}
