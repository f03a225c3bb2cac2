/*
 * Drives zombies and a wither through a TestHost's server to check the mod's monster ranks. These
 * cover the rarity and level written as entity tags on joining, and the health, damage, speed,
 * name and equipment that follow from them. They also cover multiplied loot and stones on a kill,
 * the dungeon level's entry and friendly-fire rules, the stone pools added to named loot tables, a
 * nearly dead legendary's flight and regrowth, and the hiding of ranked name tags. zombie() builds
 * the test mobs, tag() reads a rank back from the tags, and drops() counts and clears what a kill
 * left. Random outcomes are fixed by seeding the level's or the mob's random before the roll.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.*;

import com.example.template.extension.EntityExtension;

import dev.architectury.event.events.common.LootEvent;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MonsterRarityTest {
    /**
     * JUnit creates a new test instance for each test method by default, so each test gets its own
     * TestHost, server and levels.
     */
    private final TestHost host = new TestHost();
    private final ServerLevel overworld = host.server.overworld();
    /**
     * The second level is found by CommonClass.DUNGEON_LEVEL_KEY; the tests of dungeon-only rules
     * use it, with the overworld as the contrast.
     */
    private final ServerLevel dungeon = host.server.m_129880_(CommonClass.DUNGEON_LEVEL_KEY);

    /**
     * Returns what follows the prefix in the first of the entity's tags that starts with it, or
     * null if none does: for the tag "TemplateMod_Rarity:RARE" and that prefix it returns "RARE";
     * a null level would make Integer.parseInt throw in the caller.
     */
    private static String tag(Entity e, String prefix) {
        return e.m_19880_().stream().filter(t -> t.startsWith(prefix)).map(t -> t.substring(prefix.length())).findFirst().orElse(null);
    }

    /** A zombie created in the level, carrying the given tags before it joins (a loaded mob keeps its tags). */
    private static Zombie zombie(ServerLevel level, String... tags) {
        Zombie z = EntityType.f_20501_.m_20615_(level);
        // The spot (2, 64, 0) lies inside the box that drops() scans, so anything the zombie
        // leaves there is counted.
        z.m_6034_(2, 64, 0);
        for (String t : tags) z.m_20049_(t);
        return z;
    }

    /**
     * Sums stack sizes by registry path over all item entities in a 20 × 30 × 20 box around the
     * origin, in sorted order, and calls m_146870_ on each one it counts. The kill test calls this
     * after each death and expects only that death's items, e.g. {bone=2} for the RARE zombie.
     */
    private static Map<String, Integer> drops(ServerLevel level) {
        Map<String, Integer> out = new TreeMap<>();
        for (ItemEntity e : level.m_45976_(ItemEntity.class, new AABB(-10, 50, -10, 10, 80, 10))) {
            out.merge(BuiltInRegistries.f_257033_.m_7981_(e.getItem().m_41720_()).m_135815_(), e.getItem().m_41613_(), Integer::sum);
            e.m_146870_();
        }
        return out;
    }

    @Test
    void aZombieJoiningTheOverworldGetsRarityLevelHealthAndItsRankedName() {
        Zombie z = zombie(overworld);
        overworld.f_46441_.m_188584_(4986); // the rarity roll falls on RARE
        assertTrue(overworld.m_7967_(z));

        // The rarity comes back from the tag added on joining; the level tag that follows must lie
        // in 30..70 for RARE.
        assertEquals("RARE", tag(z, "TemplateMod_Rarity:"));
        int level = Integer.parseInt(tag(z, "TemplateMod_Level:"));
        assertTrue(level >= 30 && level <= 70, "level " + level);
        // At level 30 the expected maximum health is 20 × (1 + 1.0 + 1.2) = 64; at level 70 it is
        // 20 × 3.8 = 76.
        assertEquals(20.0 * (1 + 1.0 + 0.04 * level), z.m_21233_(), 1e-3); // +100 % and +4 % a level
        // At level 30 the expected damage is 3 × (1 + 0.8 + 0.9) = 8.1.
        assertEquals(3.0 * (1 + 0.8 + 0.03 * level), z.m_21133_(Attributes.f_22281_), 1e-3); // damage: +80 % and +3 % a level
        // Current health must equal the raised maximum, so the boost leaves no gap between current
        // and maximum health.
        assertEquals(z.m_21233_(), z.m_21223_());
        // The shown name joins the Chinese rank label, the level, the vanilla name and the current
        // health to one decimal with a heart, e.g. "[稀有 Lv.30] Zombie 64.0❤".
        assertEquals("[稀有 Lv." + level + "] Zombie " + String.format("%.1f❤", z.m_21223_()), z.m_5446_().getString());
    }

    @Test
    void aRareMobsEquipmentIsUpgradedAndRefinedAndALoadedMobKeepsItsRank() {
        Zombie z = zombie(overworld);
        z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        z.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        overworld.f_46441_.m_188584_(83749); // the rarity roll falls on EPIC
        overworld.m_7967_(z);
        assertEquals("EPIC", tag(z, "TemplateMod_Rarity:"));
        // The expected speed is a base of 0.23 × 1.2 = 0.276.
        assertEquals(0.23 * 1.2, z.m_21133_(Attributes.f_22279_), 1e-6); // epic and rarer mobs are faster

        // The main-hand sword must carry an EmeraldUpgradeLevel of 1..8 and exactly three compound
        // entries (list type 10) in RefinedAttributes; the helmet below gets three entries too,
        // but with a cap of 4 on its level.
        CompoundTag sword = z.m_21205_().m_41783_();
        assertTrue(sword.m_128451_("EmeraldUpgradeLevel") >= 1 && sword.m_128451_("EmeraldUpgradeLevel") <= 8, sword.toString());
        assertEquals(3, sword.m_128437_("RefinedAttributes", 10).size());
        CompoundTag helmet = z.m_6844_(EquipmentSlot.HEAD).m_41783_();
        assertTrue(helmet.m_128451_("EmeraldUpgradeLevel") >= 1 && helmet.m_128451_("EmeraldUpgradeLevel") <= 4, helmet.toString());
        assertEquals(3, helmet.m_128437_("RefinedAttributes", 10).size());

        // The EPIC zombie is written to a tag and read into a fresh zombie. After that copy joins,
        // it must have the same tags and maximum health, so its existing rank and level come
        // through the join unchanged.
        Zombie loaded = EntityType.f_20501_.m_20615_(overworld);
        loaded.m_20258_(z.m_20240_(new CompoundTag()));
        overworld.m_7967_(loaded);
        assertEquals(z.m_19880_(), loaded.m_19880_());
        assertEquals(z.m_21233_(), loaded.m_21233_());
    }

    @Test
    void aRarerMobKilledByAPlayerDropsMultipliedLootAndStonesByRarity() {
        // like a data pack: zombies of this server drop one bone
        LootEvent.ModifyLootTable bone = (tables, id, context, builtin) -> {
            // Only tables of host.server.m_278653_() with the path entities/zombie get the extra
            // one-bone pool, so the zombie's base loot is exactly one bone.
            if (tables == host.server.m_278653_() && id.m_135815_().equals("entities/zombie")) {
                context.addPool(LootPool.m_79043_().m_79076_(LootItem.m_79579_(Items.f_42500_)));
            }
        };
        // The modifier is registered for this test alone, and the finally block removes it even if
        // an assertion fails, so later tests see the table without the bone pool.
        LootEvent.MODIFY_LOOT_TABLE.register(bone);
        try {
            // With one bone as base, the three kills show the loot multiplier for each rank:
            // LEGENDARY 8 bones, RARE 2 and COMMON 1, with stones added only on a player kill.
            for (String rarity : new String[]{"LEGENDARY", "COMMON", "RARE"}) {
                Zombie z = zombie(overworld, "TemplateMod_Rarity:" + rarity);
                overworld.m_7967_(z);
                overworld.f_46441_.m_188584_(1); // the 2 % upgrade-stone pool misses
                z.m_217043_().m_188584_(1); // the 10 % extra upgrade stone misses
                // LEGENDARY and COMMON die to the host player's attack, while RARE dies to a
                // generic source, which still multiplies the bones but adds no stones.
                boolean byPlayer = !rarity.equals("RARE");
                z.m_6469_(byPlayer ? host.player.m_269291_().m_269075_(host.player) : z.m_269291_().generic(), 1000f);
                Map<String, Integer> drops = drops(overworld);
                switch (rarity) {
                    case "LEGENDARY" -> assertEquals(Map.of("bone", 8, "weapon_upgrade_stone", 8, "refining_stone", 4,
                            "lucky_stone", 1, "lock_stone", 1), drops);
                    case "COMMON" -> assertEquals(Map.of("bone", 1), drops);
                    default -> assertEquals(Map.of("bone", 2), drops); // no player: no stones
                }
            }
            // A MYTHIC zombie whose persistent data holds a random OwnerUUID, not the host
            // player's, must be removed by the kill and leave nothing at all, not even the bone.
            Zombie minion = zombie(overworld, "TemplateMod_Rarity:MYTHIC");
            ((EntityExtension) minion).getPersistentData().m_128359_("OwnerUUID", java.util.UUID.randomUUID().toString()); // another player's
            overworld.m_7967_(minion);
            minion.m_6469_(host.player.m_269291_().m_269075_(host.player), 1000f);
            assertTrue(minion.isRemoved());
            assertEquals(Map.of(), drops(overworld));
        } finally {
            LootEvent.MODIFY_LOOT_TABLE.unregister(bone);
        }
    }

    @Test
    void theDungeonAdmitsOnlyItsOwnMobsAndBossesAndMobsThereCannotHurtEachOther() {
        Zombie stray = zombie(dungeon);
        // A zombie without the TemplateMod_DungeonMob tag is refused: m_7967_ returns false and
        // the level does not list it among its entities.
        assertFalse(dungeon.m_7967_(stray));
        assertFalse(dungeon.allEntities().contains(stray));
        Zombie a = zombie(dungeon, "TemplateMod_DungeonMob");
        Zombie b = zombie(dungeon, "TemplateMod_DungeonMob");
        // The wither carries no tag and is still admitted, unlike the untagged zombie.
        WitherBoss wither = EntityType.WITHER.m_20615_(dungeon);
        assertTrue(dungeon.m_7967_(a) && dungeon.m_7967_(b) && dungeon.m_7967_(wither));

        float health = a.m_21223_();
        // A 4-point hit from another dungeon mob is refused and leaves health unchanged, while the
        // same 4 points from the player land.
        assertFalse(a.m_6469_(a.m_269291_().mobAttack(b), 4f));
        assertEquals(health, a.m_21223_());
        assertTrue(a.m_6469_(host.player.m_269291_().m_269075_(host.player), 4f));

        // The same mob-on-mob attack succeeds between two overworld zombies, so the refusal is
        // specific to the dungeon.
        Zombie c = zombie(overworld), d = zombie(overworld);
        overworld.m_7967_(c);
        overworld.m_7967_(d);
        assertTrue(c.m_6469_(c.m_269291_().mobAttack(d), 4f));
    }

    @Test
    void theModAddsStonePoolsToTheLootTablesOfTheMobsItNames() {
        Zombie z = zombie(overworld);
        // One set of loot parameters is reused for every table: the zombie as the entity, the
        // origin (0, 64, 0) and a generic damage source, with no killing player.
        LootParams params = new LootParams.Builder(overworld).m_287286_(LootContextParams.f_81455_, z)
                .m_287286_(LootContextParams.f_81460_, new Vec3(0, 64, 0)).m_287286_(LootContextParams.DAMAGE_SOURCE, z.m_269291_().generic())
                .m_287235_(LootContextParamSets.ENTITY);
        // Maps each entity table path to the one stone its added pool yields; the empty string for
        // pillager means that table must yield no items at all.
        Map<String, String> stones = Map.of("zombie", "weapon_upgrade_stone", "skeleton", "weapon_upgrade_stone", "creeper", "weapon_upgrade_stone",
                "spider", "weapon_upgrade_stone", "enderman", "weapon_upgrade_stone", "wither", "refining_stone", "warden", "refining_stone",
                "ravager", "smashing_stone", "pillager", "");
        Map<String, Double> chance = Map.of("weapon_upgrade_stone", 0.02, "refining_stone", 0.25, "smashing_stone", 0.1, "", 0.0);
        for (Map.Entry<String, String> e : stones.entrySet()) {
            LootTable table = host.server.m_278653_().m_278676_(new ResourceLocation("entities/" + e.getKey()));
            Map<String, Integer> counts = new TreeMap<>();
            // Each table is rolled 2000 times with seeds 7919, 15838 and so on. Each stone total
            // is compared with 2000 × chance within a 40 % margin, so weapon_upgrade_stone must
            // land in 24..56 around 40, smashing_stone in 120..280 around 200, and refining_stone
            // in 300..700 around 500.
            for (long seed = 1; seed <= 2000; seed++) {
                table.m_287276_(params, seed * 7919, s -> counts.merge(BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_(), s.m_41613_(), Integer::sum));
            }
            double expected = 2000 * chance.get(e.getValue());
            // The set of item paths seen must be exactly the expected stone, so a table that
            // yields any other item fails.
            assertEquals(e.getValue().isEmpty() ? Set.of() : Set.of(e.getValue()), counts.keySet(), e.getKey());
            if (expected > 0) assertEquals(expected, counts.get(e.getValue()), expected * 0.4, e.getKey());
        }
    }

    @Test
    void aLegendaryDungeonMobNearlyDeadFleesAndLeftAloneRegainsUpToHalfItsHealth() {
        // The player is moved into the dungeon at (0, 64, 0), two blocks from where zombie()
        // places the mob at (2, 64, 0).
        host.player.m_8999_(dungeon, 0, 64, 0, 0, 0);
        Zombie z = zombie(dungeon, "TemplateMod_DungeonMob", "TemplateMod_Rarity:LEGENDARY");
        dungeon.m_7967_(z);
        // The game time reaches 100 before the hit, and the 60-second unhurt count checked below
        // runs from that time.
        host.tick(100);
        z.m_6710_(host.player);
        assertTrue(z.m_6469_(host.player.m_269291_().m_269075_(host.player), 1f)); // hurt at game time 100
        z.m_21153_(1.5f); // under 10 % of 20
        host.tick(1);
        // One tick later the mob has dropped its target and heads for (10, 64, 0): the player is
        // at x = 0 and the mob at x = 2, so 8 more blocks along the line away from the player
        // gives x = 10.
        assertNull(z.m_5448_());
        assertEquals(new Vec3(10, 64, 0), z.m_21573_().getTargetPos()); // 8 blocks further from the player

        z.m_21153_(9.5f);
        // The ticks so far bring the time to 100 + 1 + 1199 = 1300, which is 1200 ticks (60 s at
        // 20 ticks a second) after the hurt at 100, and health must still be 9.5.
        host.tick(1199); // game time 1300: not yet 60 s unhurt
        assertEquals(9.5f, z.m_21223_());
        // On the next tick health rises by 1 from 9.5 but stops at 10, half of the 20 maximum,
        // instead of reaching 10.5.
        host.tick(1);
        assertEquals(10f, z.m_21223_()); // healed by 1, capped at half health
    }

    /** A renderer as the client has for each entity: shouldShowName decides whether the name tag is drawn. */
    static final class Renderer extends EntityRenderer<Entity> {
        /**
         * showsName forwards to the protected m_6512_ so the test can call it directly on any
         * entity.
         */
        Renderer() { super(new EntityRenderDispatcher()); }
        boolean showsName(Entity e) { return m_6512_(e); }
    }

    @Test
    void aRankedNameTagIsHiddenWhenTheCameraCannotSeeTheMob() {
        // The ranked zombie and the custom-named Bob stand at the same spot (6, 64, 0), so the
        // wall below stands between the view and both of them.
        Zombie ranked = zombie(overworld);
        ranked.m_6034_(6, 64, 0);
        overworld.m_7967_(ranked);
        Zombie bob = zombie(overworld);
        bob.m_6034_(6, 64, 0);
        bob.m_6593_(Component.m_237113_("Bob"));
        bob.m_20340_(true);
        // A tick passes before the renderer is asked; with nothing in the way, the ranked name tag
        // is drawn.
        host.tick(1);
        Renderer renderer = new Renderer();
        assertTrue(renderer.showsName(ranked));

        overworld.m_7731_(new BlockPos(3, 65, 0), Blocks.f_50069_.m_49966_(), 3); // a wall between the eyes
        // Once the wall is placed, only the ranked name is hidden; Bob's own name still shows.
        assertFalse(renderer.showsName(ranked));
        assertTrue(renderer.showsName(bob)); // a name not given by the mod stays
    }
}
