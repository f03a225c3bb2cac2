/*
 * Drives talent active skills after unlocking nodes on a TestHost player. Input comes through the
 * shared client (right-clicks in the air or on GROUND, a held control key) or through the player
 * (left-clicks). Each test then checks position, effect amplifiers, persistent data, owned mobs
 * and the text said() captures from standard output. Cooldowns count from game time 0, so
 * sneakingWith first ticks the host past them, and zombie() reseeds the level's random before each
 * spawn.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentTreeRegistry;
import com.example.template.talent.TalentType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static net.minecraft.world.InteractionHand.MAIN_HAND;

class ActiveTalentSkillsTest {
    private static final Minecraft CLIENT = Minecraft.m_91087_();
    /**
     * Top face of the block at (0, 63, 0), under the point (0.5, 64, 0.5); the on-block clicks and
     * the Valkyrie's left-click both use it.
     */
    private static final BlockHitResult GROUND = new BlockHitResult(new Vec3(0.5, 64, 0.5), Direction.UP, new BlockPos(0, 63, 0), false);

    /** A sneaking player with the talent, past the first minute (cooldowns count from game time 0). */
    private static TestHost sneakingWith(TalentType type, boolean holding) {
        TestHost host = new TestHost();
        // 1300 ticks is 65 s at 20 ticks a second, past the longest cooldown asserted here (60 s),
        // even when the last use is taken to be at time 0.
        host.tick(1300);
        unlock(host.player, type);
        if (holding) host.player.setItemInHand(MAIN_HAND, new ItemStack(Items.f_42383_));
        host.player.setShiftKeyDown(true);
        return host;
    }

    private static void unlock(ServerPlayer player, TalentType type) {
        TalentData.unlockNode(player, TalentTreeRegistry.getAllNodes().stream().filter(n -> n.getType() == type).findFirst().orElseThrow().getId());
    }

    /** A zombie in front of the player; the level's random (rarity, level, equipment) is seeded. */
    private static Zombie zombie(Level level, double z) {
        // Reseeded on each call, so every zombie draws the same rolls however many were spawned
        // before it.
        level.f_46441_.m_188584_(7L);
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // Spawned on the line x = 0.5 at height 64, so z alone sets its distance from a player at
        // z 0.5: 3.5 puts it three blocks ahead.
        zombie.m_6034_(0.5, 64, z);
        level.m_7967_(zombie);
        return zombie;
    }

    private static Zombie zombieNear(TalentType type) {
        // Each call builds its own host and drops it, so callers that need the player take it from
        // CLIENT.
        return zombie(sneakingWith(type, true).server.overworld(), 3.5);
    }

    /** Right-click in the air through the client; what the player was told. */
    private static String click() {
        return said(() -> CLIENT.startUseItem(MAIN_HAND));
    }

    private static String said(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        // Standard output is restored in finally even when the action throws; both ends use UTF-8
        // so the Chinese messages come back intact.
        try { action.run(); } finally { System.setOut(out); }
        return buf.toString(StandardCharsets.UTF_8);
    }

    private static CompoundTag data(Entity e) {
        // Players keep their persistent data through PlayerExtension, other entities through
        // EntityExtension; an entity that is neither makes the cast throw.
        return e instanceof PlayerExtension p ? p.getPersistentData() : ((EntityExtension) e).getPersistentData();
    }

    private static int amp(LivingEntity e, MobEffect effect) {
        // -1 stands for no effect, because amplifier 0 is already the first level; amp 1 means the
        // effect's second level.
        return e.m_21023_(effect) ? e.m_21124_(effect).m_19564_() : -1;
    }

    @Test
    void aVoidWalkerShiftRightClickTeleportsFiveBlocksAheadThenWaitsForTheCooldown() {
        TestHost host = sneakingWith(TalentType.ULTIMATE_VOID_WALKER, true);
        String first = click();
        // Five blocks ahead: z goes from 0.5 to 5.5, and the skill records the game time of the
        // jump in VoidWalkerTeleportTime.
        assertEquals(5.5, host.player.m_20189_(), 1e-6);
        assertTrue(first.contains("虚空行走"), first);
        assertEquals(host.server.overworld().m_46467_(), data(host.player).m_128454_("VoidWalkerTeleportTime"));

        String second = click();
        assertEquals(5.5, host.player.m_20189_(), 1e-6);
        assertTrue(second.contains("冷却中: 20s"), second);
    }

    @Test
    void otherTeleportsKeepTheirOwnCooldownsAndTargets() {
        // Void God: shift + right-click on a block, with an empty hand; 10 s cooldown and buffs
        TestHost god = sneakingWith(TalentType.LEGEND_VOID_GOD, false);
        CLIENT.startUseItemOn(MAIN_HAND, GROUND);
        assertEquals(5.5, god.player.m_20189_(), 1e-6);
        assertEquals(1, amp(god.player, MobEffects.f_19600_));
        // 201 ticks is just past the 10 s (200 ticks) cooldown, so the second click jumps another
        // five blocks, to 10.5.
        god.tick(201);
        CLIENT.startUseItemOn(MAIN_HAND, GROUND);
        assertEquals(10.5, god.player.m_20189_(), 1e-6);

        // Dimension Traveler: onto the last enemy the player hit
        TestHost traveler = sneakingWith(TalentType.LEGEND_DIMENSION_TRAVELER, true);
        Zombie far = zombie(traveler.server.overworld(), 20.5);
        click();
        // Before any hit there is no target, so the click leaves the player where it stands.
        assertEquals(0.5, traveler.player.m_20189_(), 1e-6);
        // The player's hit on far is what the skill then remembers as its target.
        traveler.player.m_5706_(far);
        assertTrue(click().contains("次元折跃"));
        assertEquals(20.5, traveler.player.m_20189_(), 1e-6);
        assertTrue(click().contains("次元折跃冷却中: 20s"));
    }

    @Test
    void summonsRaiseOwnedMinionsOnceAMinuteAndTheWardenLeavesAfterThirtySeconds() {
        TestHost host = sneakingWith(TalentType.LEGEND_LICH_KING, true);
        // With all three summon talents unlocked, one click fires the lich king, legion and
        // ancient-caller skills together.
        unlock(host.player, TalentType.LEGEND_LEGION_GOD);
        unlock(host.player, TalentType.LEGEND_ANCIENT_CALLER);
        ServerLevel level = host.server.overworld();
        Zombie near = zombie(level, 3.5);
        // Read before the click; for example a max of 20 ends at 18 after the skill's price.
        float max = host.player.m_21233_();
        click();

        // Summons are found by the OwnerUUID string in each mob's persistent data, compared with
        // the player's UUID.
        String owner = host.player.m_20148_().toString();
        List<Entity> owned = level.allEntities().stream().filter(e -> e instanceof Mob && data(e).m_128461_("OwnerUUID").equals(owner)).toList();
        // Exact class match, so subclasses of Skeleton are not counted here; the wither skeletons
        // are counted on their own.
        assertEquals(10, owned.stream().filter(e -> e.getClass() == Skeleton.class).count());
        assertEquals(10, owned.stream().filter(e -> e instanceof WitherSkeleton).count());
        Warden warden = (Warden) owned.stream().filter(e -> e instanceof Warden).findFirst().orElseThrow();
        assertTrue(warden.m_19880_().contains("SummonedWardenNoDarkness"));
        assertEquals(255, amp(near, MobEffects.f_19597_));
        assertEquals(max * 0.9F, host.player.m_21223_(), 1e-3); // the lich king's price

        // A second click at once meets a full legion and both 60 s cooldowns.
        String again = click();
        assertTrue(again.contains("军团已满员") && again.contains("古神召唤冷却中：60秒") && again.contains("召唤冷却中：60秒"), again);

        // 640 ticks is 32 s, past the warden's 30 s (600 ticks), while the wither skeletons are
        // still there.
        host.tick(640);
        assertTrue(warden.isRemoved());
        assertFalse(owned.stream().filter(e -> e instanceof WitherSkeleton).anyMatch(Entity::isRemoved));
    }

    @Test
    void areaSkillsStrikeTheMobsAroundThePlayer() {
        // Each zombieNear call makes a new host, so every skill below runs from its own cooldowns.
        Zombie undead = zombieNear(TalentType.LEGEND_HOLY_JUDGE);
        float hp = undead.m_21223_();
        click();
        assertEquals(hp - 20.0F, undead.m_21223_(), 1e-3); // 20 to the undead, 5 to others

        Zombie knocked = zombieNear(TalentType.LEGEND_EARTH_MASTER);
        hp = knocked.m_21223_();
        click();
        assertEquals(hp - 5.0F, knocked.m_21223_(), 1e-3);
        // Positive y and z velocity: thrown up and away from the player, who stands at lower z.
        assertTrue(knocked.m_20184_().f_82480_ > 0 && knocked.m_20184_().f_82481_ > 0);
        assertTrue(click().contains("大地震击冷却中: 15s"));

        Zombie burning = zombieNear(TalentType.LEGEND_ELEMENT_SOVEREIGN);
        click();
        assertTrue(burning.isOnFire() && burning.m_19880_().contains("ElementSovereignSuffocation"));
        assertEquals(255, amp(burning, MobEffects.f_19597_));

        Zombie trapped = zombieNear(TalentType.LEGEND_SPACE_MASTER);
        // Twelve blocks from the player at z 0.5, outside the range that the zombie three blocks
        // away falls inside.
        Zombie outside = zombie(trapped.m_9236_(), 12.5);
        click();
        assertTrue(amp(trapped, MobEffects.f_19597_) == 9 && trapped.m_19880_().contains("SpaceMasterTrapped"));
        assertEquals(-1, amp(outside, MobEffects.f_19597_)); // 6 blocks around

        Zombie weakened = zombieNear(TalentType.LEGEND_VOID_ALCHEMIST);
        // Amplifier 1 for 200 ticks, so it is still active when the click comes right after.
        weakened.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 1));
        hp = weakened.m_21223_();
        click();
        assertEquals(3, amp(weakened, MobEffects.f_19613_)); // (1 + 1) * 2 - 1, and as much damage as the new levels
        assertEquals(hp - 4.0F, weakened.m_21223_(), 1e-3);

        // Soul Harvester: no souls, no barrage; a kill gives one soul, worth 10 damage
        Zombie victim = zombieNear(TalentType.LEGEND_SOUL_HARVESTER);
        // target stands one block beyond victim and is spawned before the first, refused click.
        ServerPlayer harvester = CLIENT.serverPlayer();
        Zombie target = zombie(victim.m_9236_(), 4.5);
        assertTrue(click().contains("灵魂不足"));
        // 1000 damage from a source built on harvester kills victim at once and counts as the
        // player's kill.
        victim.m_6469_(harvester.m_269291_().m_269075_(harvester), 1000.0F);
        assertEquals(1, data(harvester).m_128451_("SoulHarvesterCount"));
        hp = target.m_21223_();
        click();
        assertEquals(hp - 10.0F, target.m_21223_(), 1e-3);
        assertEquals(0, data(harvester).m_128451_("SoulHarvesterCount"));
    }

    @Test
    void theValkyrieFliesOnShiftRightClickAndTakesNoDamageOnShiftLeftClick() {
        TestHost host = sneakingWith(TalentType.LEGEND_VALKYRIE, true);
        ServerPlayer player = host.player;
        String first = click();
        assertTrue(first.contains("英灵降临") && first.contains("英灵突袭"), first);
        assertTrue(player.m_150110_().f_35936_ && player.m_150110_().f_35935_);
        assertEquals(1.5, player.m_20184_().f_82481_, 1e-6);
        assertTrue(click().contains("英灵降临冷却中：60秒"));

        Runnable leftClick = () -> player.startDestroyBlock(GROUND.getBlockPos(), Direction.UP);
        // Without sneaking, the left click does nothing: the effect stays absent.
        player.setShiftKeyDown(false);
        leftClick.run();
        assertEquals(-1, amp(player, MobEffects.f_19606_));
        player.setShiftKeyDown(true);
        host.tick(1); // the sword's damage comes with the tick
        double attack = player.m_21133_(Attributes.f_22281_);
        assertTrue(said(leftClick).contains("无畏姿态"));
        assertEquals(4, amp(player, MobEffects.f_19606_));
        assertEquals(0.0, player.m_21133_(Attributes.f_22281_)); // attack sealed for the 3 s
        assertEquals(player.m_9236_().m_46467_(), data(player).m_128454_("ValkyrieInvulCD"));
        assertEquals("", said(leftClick)); // within 30 s: nothing, silently
        // 80 ticks is 4 s, past the 3 s (60 ticks) seal, so the attack value read before the
        // stance comes back.
        host.tick(80);
        assertEquals(attack, player.m_21133_(Attributes.f_22281_));
    }

    @Test
    void theClientsCtrlRightClickLaunchesTheArcaneFireballThatBurstsWhereItHits() {
        TestHost host = new TestHost();
        List<ParticleOptions> sent = new ArrayList<>();
        // A level of its own whose particle call records each particle before passing it on, so
        // sent holds every particle this level sends, in order.
        ServerLevel level = new ServerLevel(host.server, Level.f_46428_, DimensionType.OVERWORLD) {
            @Override
            public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
                sent.add(particle);
                return super.m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
            }
        };
        host.player.m_8999_(level, 0.5, 64, 0.5, 0.0F, 0.0F);
        // This level is ticked directly 1300 times, the same 65 s that sneakingWith gives a host's
        // overworld.
        for (int i = 0; i < 1300; i++) level.tick();
        unlock(host.player, TalentType.LEGEND_ARCANE_GOD);
        host.player.setItemInHand(MAIN_HAND, new ItemStack(Items.f_42383_));
        Zombie target = zombie(level, 8.5);
        // The zombie's attribute base is set to 200 and its health filled to the resulting
        // maximum, read into max, so the 30% hit stands out against the 2% tolerance.
        target.m_21051_(Attributes.f_22276_).m_22100_(200.0);
        float max = target.m_21233_();
        target.m_21153_(max);

        CLIENT.keyPress(GLFW.GLFW_KEY_LEFT_CONTROL); // in the air, then on a block: the second is refused
        String fired;
        try {
            fired = said(() -> { CLIENT.startUseItem(MAIN_HAND); CLIENT.startUseItemOn(MAIN_HAND, GROUND); });
        } finally {
            // Released in finally so a failed click does not leave the key down for later tests.
            CLIENT.keyRelease(GLFW.GLFW_KEY_LEFT_CONTROL);
        }
        assertTrue(fired.contains("灭世火球") && fired.contains("烈焰爆发冷却中：60秒"), fired);
        // Exactly one large fireball, and it carries the ArcaneFireball tag: the block click added
        // none.
        assertEquals(List.of(true), level.allEntities().stream().filter(e -> e instanceof LargeFireball).map(e -> e.m_19880_().contains("ArcaneFireball")).toList());
        flyOut(level);
        assertEquals(max * 0.7F, target.m_21223_(), max * 0.02F); // 30% of the target's health (less its armour), and it burns
        assertTrue(target.isOnFire());

        host.player.setShiftKeyDown(true);
        assertTrue(click().contains("极寒冰球"));
        flyOut(level);
        assertEquals(1, amp(target, MobEffects.f_19597_));
        // the mixin's burst at each hit, then the damage's own particles
        assertEquals(List.of(ParticleTypes.f_123813_, ParticleTypes.f_123744_, ParticleTypes.f_175821_, ParticleTypes.f_175821_), sent);
    }

    private static void flyOut(ServerLevel level) {
        // At most 60 ticks (3 s); stops early once no fireball is left, and the assertion fails if
        // one is still flying.
        for (int i = 0; i < 60 && level.allEntities().stream().anyMatch(e -> e instanceof LargeFireball); i++) level.tick();
        assertFalse(level.allEntities().stream().anyMatch(e -> e instanceof LargeFireball));
    }
}
