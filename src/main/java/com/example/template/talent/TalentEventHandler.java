/*
 * Applies talent effects by hooking game events and exposing static damage and tick hooks. init
 * registers listeners for hurt, death, player tick, block break, entity spawn and click events,
 * and the click listeners funnel into dispatchers that call one handler for each talent the player
 * owns. The public hooks take a player and either return an adjusted damage value
 * (modifyIncomingDamage, modifyPlayerDamage) or return a flag where true cancels the hit
 * (onPlayerHurt, checkBerserkerImmunity). Per-player state lives in the compound from
 * PlayerExtension.getPersistentData: cooldown stamps compared against the level's game time in
 * ticks, stacking bonuses, counters and revive charges, with
 * TalentAttributeHandler.updateAttributes called after most bonus changes. Summons are tied to
 * their player only by an OwnerUUID string in their own persistent data, which the friendly-fire,
 * leash, targeting, timeout and cleanup code all compare with the player's UUID string.
 */
package com.example.template.talent;

import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.ItemTypeUtils;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.EntityEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Holds no per-instance state; every method works from its arguments, the shared RANDOM and the
 * persistent compounds on players and summons.
 */
public class TalentEventHandler {

    /**
     * One generator shared by every probability roll and by the random scatter of summon and leash
     * positions.
     */
    private static final Random RANDOM = new Random();

    /**
     * Registers every listener this class relies on; none of the event-driven talents work until
     * this has run.
     */
    public static void init() {
        // Friendly Fire Prevention
        EntityEvent.LIVING_HURT.register((entity, source, amount) -> {
            // Cancels the hurt event when a ServerPlayer damages an entity whose OwnerUUID matches
            // that player, so a player cannot hurt their own summons; every other case passes
            // through untouched.
            Entity attacker = source.m_7639_();
            if (attacker instanceof ServerPlayer player) {
                if (entity instanceof com.example.template.extension.EntityExtension ext) {
                    String ownerUuid = ext.getPersistentData().m_128461_("OwnerUUID");
                    // Summon handlers store the owner as the UUID's toString form, so comparing
                    // against the same form here matches them.
                    if (ownerUuid != null && ownerUuid.equals(player.m_20148_().toString())) {
                        return EventResult.interruptFalse();
                    }
                }
            }
            return EventResult.pass();
        });

        // Player Tick Events
        TickEvent.PLAYER_POST.register(player -> {
            // Runs after each player tick; only server players that implement PlayerExtension get
            // any of the work below, because the persistent compound comes from that interface.
            if (player instanceof ServerPlayer serverPlayer) {
                // Try to handle Fly first for Valkyrie
                if (serverPlayer instanceof PlayerExtension ext) {
                    // shouldFly is set by at most one of three talents, each checked only while it
                    // is still false; the branch after them grants flight when true and revokes it
                    // otherwise.
                    boolean shouldFly = false;
                    long now = serverPlayer.m_9236_().m_46467_();

                    // 1. Valkyrie Fly logic
                    if (TalentData.hasTalent(serverPlayer, TalentType.LEGEND_VALKYRIE)) {
                        // ValkyrieFlyTime is stamped by handleValkyrieFlight. Flight holds for 400
                        // ticks (20 s) after that stamp, and afterwards for as long as current
                        // health is at least max health. Example: stamp 1000, now 1399 gives 399 <
                        // 400 and keeps flight; at 1400 only full health keeps it.
                        long startTime = ext.getPersistentData().m_128454_("ValkyrieFlyTime");
                        if (now - startTime < 400L) {
                            shouldFly = true;
                        } else if (serverPlayer.m_21223_() >= serverPlayer.m_21233_()) {
                            shouldFly = true;
                        }
                    }

                    // 2. Night Stalker Fly logic
                    if (!shouldFly && TalentData.hasTalent(serverPlayer, TalentType.LEGEND_NIGHT_STALKER)) {
                        // Checked only when Valkyrie did not already grant flight; the threshold
                        // is fixed at 7.
                        if (serverPlayer.m_9236_().m_46803_(serverPlayer.m_20183_()) < 7) {
                            shouldFly = true;
                        }
                    }

                    // 2.1 Night Stalker Invis logic
                    if (TalentData.hasTalent(serverPlayer, TalentType.LEGEND_NIGHT_STALKER)) {
                        // Re-applied every tick with a 40-tick duration, so the effect never runs
                        // out while the talent is held and ends within 40 ticks of losing it.
                        serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 40, 0, false, false));
                    }

                    // 2.2 Storm Lord Fly logic
                    if (!shouldFly && TalentData.hasTalent(serverPlayer, TalentType.LEGEND_STORM_LORD)) {
                        // Uses the same level condition that gives ULTIMATE_STORM_CALLER its
                        // damage bonus in modifyPlayerDamage.
                        if (serverPlayer.m_9236_().m_46471_()) {
                            shouldFly = true;
                        }
                    }

                    // 3. Universal Creative Fly (Taken away if not in Creative/Spectator)
                    if (shouldFly) {
                        // Writes the flag and syncs only when it changes, so a flying player does
                        // not trigger a sync on every tick.
                        if (!serverPlayer.m_150110_().f_35936_) {
                            serverPlayer.m_150110_().f_35936_ = true;
                            serverPlayer.m_6885_(); // Sync abilities
                        }
                    } else {
                        // This revoke path runs for every player with PlayerExtension, talent or
                        // not: outside the two mode checks, any player whose flag is set loses
                        // both ability flags once no talent grants flight. The guard on the
                        // current flag limits the sync to the tick on which the flag flips.
                        if (!serverPlayer.m_7500_() && !serverPlayer.m_5833_() && serverPlayer.m_150110_().f_35936_) {
                            serverPlayer.m_150110_().f_35936_ = false;
                            serverPlayer.m_150110_().f_35935_ = false;
                            serverPlayer.m_6885_(); // Sync abilities
                        }
                    }

                    // Universal Creative Invulnerability (Taken away if not in Creative/Spectator)
                    if (!serverPlayer.m_7500_() && !serverPlayer.m_5833_() && serverPlayer.m_150110_().f_35934_) {
                        serverPlayer.m_150110_().f_35934_ = false;
                        serverPlayer.m_6885_();
                    }

                    // Ghost Sniper stealth
                    if (TalentData.hasTalent(serverPlayer, TalentType.LEGEND_GHOST_SNIPER)) {
                        // A 10-tick effect renewed each tick, so it lapses half a second after
                        // m_6047_ stops returning true.
                        if (serverPlayer.m_6047_()) {
                            serverPlayer.m_7292_(
                                    new MobEffectInstance(MobEffects.f_19609_, 10, 0, false, false));
                        }
                    }

                    // World Explorer
                    if (TalentData.hasTalent(serverPlayer, TalentType.LEGEND_WORLD_EXPLORER)) {
                        // The biome key's location string, or "unknown" when no key is present.
                        String currentBiome = serverPlayer.m_9236_().m_204166_(serverPlayer.m_20183_())
                                .m_203543_().map(key -> key.m_135782_().toString()).orElse("unknown");
                        // ExploredBiomesList is one comma-joined string; membership is tested by
                        // splitting it, and a new biome is appended with a separating comma unless
                        // the list is empty. Example: "a,b" plus "c" becomes "a,b,c" and
                        // ExploredBiomesCount becomes 3.
                        String data = ext.getPersistentData().m_128461_("ExploredBiomesList");
                        if (!Arrays.asList(data.split(",")).contains(currentBiome)) {
                            String newData = data + (data.isEmpty() ? "" : ",") + currentBiome;
                            ext.getPersistentData().m_128359_("ExploredBiomesList", newData);
                            int count = newData.split(",").length;
                            ext.getPersistentData().m_128405_("ExploredBiomesCount", count);
                            // Attributes are refreshed only when the biome count grows, not every
                            // tick.
                            TalentAttributeHandler.updateAttributes(serverPlayer);
                            serverPlayer.m_5661_(
                                    Component.m_237113_("§a§l世界探索家：发现新群系 " + currentBiome + " (总计: " + count + ")"),
                                    true);
                        }
                    }

                    // Suffocation logic for Element Sovereign and Space Master
                    long gameTime = serverPlayer.m_9236_().m_46467_();
                    // Once per second, when game time is a multiple of 20, this player scans
                    // living entities within 12 blocks and applies the area effects tagged by
                    // Element Sovereign and Space Master; the damage uses this player's damage
                    // sources whichever player placed the tag.
                    if (gameTime % 20L == 0L) {
                        serverPlayer.m_9236_()
                                .m_45976_(LivingEntity.class, serverPlayer.m_20191_().m_82400_(12.0D))
                                .forEach(e -> {
                                    // Deals 1% of the entity's max HP twice, once through each of
                                    // two damage sources. Example: 40 max HP takes 0.4 and 0.4
                                    // each second. The tag is dropped once the squared distance
                                    // exceeds 144, that is 12 blocks, the same as the scan radius.
                                    if (e.m_19880_().contains("ElementSovereignSuffocation")) {
                                        float dmg = e.m_21233_() * 0.01f;
                                        e.m_6469_(serverPlayer.m_269291_().m_269425_(), dmg);
                                        e.m_6469_(serverPlayer.m_269291_().m_269387_(), dmg);
                                        if (serverPlayer.m_20280_(e) > 144.0) {
                                            e.m_20137_("ElementSovereignSuffocation");
                                        }
                                    }
                                    // 5% of the entity's max HP per second; the trap ends once the
                                    // squared distance passes 64 (8 blocks). Entities that leave
                                    // the 12-block scan are never reached here, so the tag stays
                                    // on them.
                                    if (e.m_19880_().contains("SpaceMasterTrapped")) {
                                        e.m_6469_(serverPlayer.m_269291_().m_269425_(),
                                                e.m_21233_() * 0.05f);
                                        if (serverPlayer.m_20280_(e) > 64.0)
                                            e.m_20137_("SpaceMasterTrapped");
                                    }
                                });
                    }

                    // Thunder Flash decay logic
                    if (TalentData.hasTalent(serverPlayer, TalentType.LEGEND_THUNDER_FLASH)) {
                        // ThunderFlashLastTime is stamped on every proc in onPlayerAttack. The
                        // bonus resets to 0 after 1200 ticks (60 s) without a proc, and the bonus
                        // > 0 check makes the reset, refresh and message happen once.
                        long lastHitTime = ext.getPersistentData().m_128454_("ThunderFlashLastTime");
                        float bonus = ext.getPersistentData().m_128457_("ThunderFlashAttackBonus");
                        if (bonus > 0 && gameTime - lastHitTime > 1200L) {
                            ext.getPersistentData().m_128350_("ThunderFlashAttackBonus", 0);
                            TalentAttributeHandler.updateAttributes(serverPlayer);
                            serverPlayer.m_5661_(Component.m_237113_("§7瞬狱影杀：攻击加成已失效"), true);
                        }
                    }

                    // Battle God decay logic
                    if (TalentData.hasTalent(serverPlayer, TalentType.LEGEND_BATTLE_GOD)) {
                        // Stack and stamp come from onPlayerHurtPost; the bonus is dropped after
                        // 3600 ticks (3 min) without being hit.
                        long lastHitTime = ext.getPersistentData().m_128454_("BattleGodLastHitTime");
                        float bonus = ext.getPersistentData().m_128457_("BattleGodStackBonus");
                        if (bonus > 0 && gameTime - lastHitTime > 3600L) {
                            ext.getPersistentData().m_128350_("BattleGodStackBonus", 0);
                            TalentAttributeHandler.updateAttributes(serverPlayer);
                            serverPlayer.m_5661_(Component.m_237113_("§7战神：属性加成已恢复"), true);
                        }
                    }

                    // Asura decay logic
                    if (TalentData.hasTalent(serverPlayer, TalentType.LEGEND_ASURA)) {
                        // Stack and stamp come from onPlayerAttack; the bonus is dropped after
                        // 2400 ticks (2 min) without landing a hit.
                        long lastHitTime = ext.getPersistentData().m_128454_("AsuraLastAttackTime");
                        float bonus = ext.getPersistentData().m_128457_("AsuraStackBonus");
                        if (bonus > 0 && gameTime - lastHitTime > 2400L) {
                            ext.getPersistentData().m_128350_("AsuraStackBonus", 0);
                            TalentAttributeHandler.updateAttributes(serverPlayer);
                            serverPlayer.m_5661_(Component.m_237113_("§7阿修罗：属性加成已恢复"), true);
                        }
                    }

                    // Blood Demon attribute sync
                    if (TalentData.hasTalent(serverPlayer, TalentType.LEGEND_BLOOD_DEMON)) {
                        // Refreshes Blood Demon attributes once per second rather than on every
                        // tick.
                        if (gameTime % 20L == 0L) {
                            TalentAttributeHandler.updateAttributes(serverPlayer);
                        }
                    }
                }
            }
        });

        // Minion death explosion
        EntityEvent.LIVING_DEATH.register((entity, source) -> {
            // When a tagged summon dies, its owner is looked up among online players by UUID; the
            // explosion happens only if that owner is online and has LEGEND_LEGION_GOD.
            // UUID.fromString throws on a malformed string, so OwnerUUID must keep the toString
            // form the summon handlers write.
            if (entity instanceof com.example.template.extension.EntityExtension ext) {
                if (ext.getPersistentData().m_128441_("OwnerUUID")) {
                    String ownerUuid = ext.getPersistentData().m_128461_("OwnerUUID");
                    ServerPlayer owner = entity.m_9236_().m_7654_().m_6846_().m_11259_(
                            java.util.UUID.fromString(ownerUuid));
                    if (owner != null && TalentData.hasTalent(owner, TalentType.LEGEND_LEGION_GOD)) {
                        // Power 2.0 at the summon's position, with ExplosionInteraction.NONE.
                        entity.m_9236_().m_254849_(entity, entity.m_20185_(), entity.m_20186_(),
                                entity.m_20189_(), 2.0F, Level.ExplosionInteraction.NONE);
                    }
                }
            }
            return EventResult.pass();
        });

        // Hands every break to onBlockBreak and always passes, so talents only add drops and never
        // stop the break.
        BlockEvent.BREAK.register((level, pos, state, player, xp) -> {
            onBlockBreak(player, state, pos);
            return EventResult.pass();
        });

        // Arrow spawn: projectile speed and gravity
        EntityEvent.ADD.register((entity, level) -> {
            // Acts once, when an arrow enters the level, and only for arrows owned by a
            // ServerPlayer.
            if (entity instanceof AbstractArrow arrow) {
                Entity owner = arrow.m_19749_();
                if (owner instanceof ServerPlayer player) {
                    // 1. Projectile Speed
                    float speedTalent = TalentData.getTalentValue(player, TalentType.PROJECTILE_SPEED);
                    if (speedTalent > 0) {
                        // Scales the arrow's velocity by 1 plus the talent value. Example: a value
                        // of 0.25 makes the arrow 1.25 times as fast. Zero or negative values
                        // leave it alone.
                        double multiplier = 1.0 + speedTalent;
                        arrow.m_20256_(arrow.m_20184_().m_82490_(multiplier));
                    }

                    // 2. God Eye: arrows ignore gravity
                    if (TalentData.hasTalent(player, TalentType.LEGEND_GOD_EYE)) {
                        // Set at spawn so the whole flight is straight; modifyPlayerDamage sets it
                        // again on the arrow that hits.
                        arrow.m_20242_(true); // No gravity
                    }
                }
            }
            return EventResult.pass();
        });

        // Left Click Active Talents
        InteractionEvent.LEFT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            // Only the main hand triggers, so a call for the off hand does nothing.
            if (player instanceof ServerPlayer serverPlayer && hand == InteractionHand.MAIN_HAND) {
                onPlayerLeftClick(serverPlayer);
            }
            return EventResult.pass();
        });

        // Right Click Active Talents
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            // Item and block right-clicks both route to the same dispatcher, so abilities fire
            // whether or not the player aims at a block.
            if (player instanceof ServerPlayer serverPlayer && hand == InteractionHand.MAIN_HAND) {
                onPlayerRightClick(serverPlayer);
            }
            return CompoundEventResult.pass();
        });
        InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            if (player instanceof ServerPlayer serverPlayer && hand == InteractionHand.MAIN_HAND) {
                onPlayerRightClick(serverPlayer);
            }
            return EventResult.pass();
        });
    }

    /**
     * The only left-click ability: the Valkyrie stance, and only while the player is sneaking.
     */
    private static void onPlayerLeftClick(ServerPlayer player) {
        // Legend Valkyrie Invul Activation
        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE)) {
            if (player.m_6144_()) { // Sneaking
                handleValkyrieInvul(player);
            }
        }
    }

    /**
     * 600-tick (30 s) cooldown with no message while it runs. Both stamps are written before
     * updateAttributes is called, so the refresh sees the new ValkyrieInvulTime.
     */
    private static void handleValkyrieInvul(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            long lastInvul = ext.getPersistentData().m_128454_("ValkyrieInvulCD");
            if (player.m_9236_().m_46467_() - lastInvul < 600L)
                return;

            ext.getPersistentData().m_128356_("ValkyrieInvulCD", player.m_9236_().m_46467_());
            ext.getPersistentData().m_128356_("ValkyrieInvulTime", player.m_9236_().m_46467_());

            // Apply 3s invulnerability
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 4, false, false));
            TalentAttributeHandler.updateAttributes(player);

            player.m_5661_(Component.m_237113_("§e§l女武神：无畏姿态！(攻击已封印)"), true);

            // Refresh attributes once the 3s window ends
            Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    player.m_20194_().execute(() -> {
                        TalentAttributeHandler.updateAttributes(player);
                    });
                    timer.cancel();
                }
            }, 3000);
        }
    }

    // Arcane God Fire
    public static void handleArcaneGodFire(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            long lastFire = ext.getPersistentData().m_128454_("ArcaneGodFireCD");
            if (player.m_9236_().m_46467_() - lastFire < 1200L) {
                long remain = (1200L - (player.m_9236_().m_46467_() - lastFire)) / 20L;
                player.m_5661_(Component.m_237113_("§c烈焰爆发冷却中：" + remain + "秒"), true);
                return;
            }
            // The stamp is written only after the check passes, so a failed attempt does not
            // restart the cooldown.
            ext.getPersistentData().m_128356_("ArcaneGodFireCD", player.m_9236_().m_46467_());

            // Fire large fireball
            net.minecraft.world.phys.Vec3 look = player.m_20154_();
            // Spawned one look-vector step in front of the player, with the look vector as its
            // direction.
            LargeFireball fireball = new LargeFireball(player.m_9236_(), player, look.f_82479_, look.f_82480_,
                    look.f_82481_, 0);
            fireball.m_6034_(player.m_20185_() + look.f_82479_, player.m_20188_() + look.f_82480_,
                    player.m_20189_() + look.f_82481_);
            // modifyPlayerDamage looks for this tag and replaces the hit's damage with 30% of the
            // target's max HP plus burning.
            fireball.m_20049_("ArcaneFireball");
            player.m_9236_().m_7967_(fireball);

            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_11923_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f,
                    1.0f);
            player.m_5661_(Component.m_237113_("§c§l奥术至尊：灭世火球！"), true);
        }
    }

    /**
     * Every talent block is an independent if, so a player holding several right-click talents
     * fires all of them on a single sneaking right-click; the order below is the order they run
     * in. Void Walker and Void God share one teleport handler.
     */
    private static void onPlayerRightClick(ServerPlayer player) {
        // Active Talents (Shift+Right Click)
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_VOID_WALKER)
                || TalentData.hasTalent(player, TalentType.LEGEND_VOID_GOD)) {
            if (player.m_6144_()) {
                handleVoidWalkerTeleport(player);
            }
        }

        // Legend Valkyrie Activation
        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE)) {
            if (player.m_6144_()) { // Sneaking
                handleValkyrieFlight(player);
            }
        }
        // Legend Element Sovereign Activation
        if (TalentData.hasTalent(player, TalentType.LEGEND_ELEMENT_SOVEREIGN)) {
            if (player.m_6144_()) { // Sneaking
                handleElementSovereign(player);
            }
        }
        // Legend Void Alchemist
        if (TalentData.hasTalent(player, TalentType.LEGEND_VOID_ALCHEMIST)) {
            if (player.m_6144_()) { // Sneaking
                handleVoidAlchemist(player);
            }
        }
        // Legend Dimension Traveler
        if (TalentData.hasTalent(player, TalentType.LEGEND_DIMENSION_TRAVELER)) {
            if (player.m_6144_()) {
                handleDimensionTravelerTeleport(player);
            }
        }
        // Legend Earth Master Knockback
        if (TalentData.hasTalent(player, TalentType.LEGEND_EARTH_MASTER)) {
            if (player.m_6144_()) {
                handleEarthMasterKnockback(player);
            }
        }
        // Legend Space Master Trap
        if (TalentData.hasTalent(player, TalentType.LEGEND_SPACE_MASTER)) {
            if (player.m_6144_()) {
                handleSpaceMasterTrap(player);
            }
        }
        // Legend Ghost Sniper Stealth Walk
        if (TalentData.hasTalent(player, TalentType.LEGEND_GHOST_SNIPER)) {
            if (player.m_6144_()) {
                // 200 ticks with no cooldown and no stored stamp; each sneaking right-click renews
                // it.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 200, 0));
                player.m_5661_(Component.m_237113_("§7§l幽灵潜行..."), true);
            }
        }
        // Legend Holy Judge Nova
        if (TalentData.hasTalent(player, TalentType.LEGEND_HOLY_JUDGE)) {
            if (player.m_6144_()) {
                handleHolyNova(player);
            }
        }
        // Legend Time Weaver Time Stop
        if (TalentData.hasTalent(player, TalentType.LEGEND_TIME_WEAVER)) {
            if (player.m_6144_()) {
                handleTimeStop(player);
            }
        }
        // Legend Valkyrie Rush
        if (TalentData.hasTalent(player, TalentType.LEGEND_VALKYRIE)) {
            if (player.m_6144_()) {
                // No cooldown; a Valkyrie holder gets this rush on the same click as
                // handleValkyrieFlight, whether or not the flight was still cooling down.
                net.minecraft.world.phys.Vec3 look = player.m_20154_();
                player.m_20256_(look.m_82490_(1.5));
                player.m_5661_(Component.m_237113_("§b§l英灵突袭！"), true);
            }
        }
        // Legend Death God Execute
        if (TalentData.hasTalent(player, TalentType.LEGEND_DEATH_GOD)) {
            if (player.m_6144_()) {
                handleDeathGodExecute(player);
            }
        }
        // Legend Legion God Summon
        if (TalentData.hasTalent(player, TalentType.LEGEND_LEGION_GOD)) {
            if (player.m_6144_()) {
                handleLegionGodSummon(player);
            }
        }
        // Legend Ancient Caller Summon
        if (TalentData.hasTalent(player, TalentType.LEGEND_ANCIENT_CALLER)) {
            if (player.m_6144_()) {
                handleAncientCallerSummon(player);
            }
        }
        // Legend Lich King Summon
        if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING)) {
            if (player.m_6144_()) {
                handleLichKingSummon(player);
            }
        }
        // Legend Soul Harvester Barrage
        if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_HARVESTER)) {
            if (player.m_6144_()) {
                handleSoulBarrage(player);
            }
        }
        // Legend Kaleidoscope Phantom Pearl
        if (TalentData.hasTalent(player, TalentType.LEGEND_KALEIDOSCOPE)) {
            if (player.m_6144_()) {
                handleKaleidoscopePearl(player);
            }
        }
        // Legend Arcane God Ice
        if (TalentData.hasTalent(player, TalentType.LEGEND_ARCANE_GOD)) {
            if (player.m_6144_()) {
                handleArcaneGodIce(player);
            }
        }
    }

    /**
     * Mirrors handleArcaneGodFire with its own ArcaneGodIceCD key, so fire and ice cool down
     * independently; the projectile is also a LargeFireball and is told apart only by its tag.
     */
    private static void handleArcaneGodIce(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            long lastIce = ext.getPersistentData().m_128454_("ArcaneGodIceCD");
            if (player.m_9236_().m_46467_() - lastIce < 1200L) {
                long remain = (1200L - (player.m_9236_().m_46467_() - lastIce)) / 20L;
                player.m_5661_(Component.m_237113_("§b冰霜爆发冷却中：" + remain + "秒"), true);
                return;
            }
            ext.getPersistentData().m_128356_("ArcaneGodIceCD", player.m_9236_().m_46467_());

            net.minecraft.world.phys.Vec3 look = player.m_20154_();
            LargeFireball iceball = new LargeFireball(player.m_9236_(), player, look.f_82479_, look.f_82480_,
                    look.f_82481_, 0);
            iceball.m_6034_(player.m_20185_() + look.f_82479_, player.m_20188_() + look.f_82480_,
                    player.m_20189_() + look.f_82481_);
            // modifyPlayerDamage checks this tag to deal 10% of the target's max HP and apply 200
            // ticks of slowness.
            iceball.m_20049_("ArcaneIceball");
            player.m_9236_().m_7967_(iceball);

            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_11923_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f,
                    0.5f);
            player.m_5661_(Component.m_237113_("§b§l奥术至尊：极寒冰球！"), true);
        }
    }

    /**
     * 100-tick (5 s) cooldown that returns silently, with no cooldown message.
     */
    private static void handleKaleidoscopePearl(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            long lastUsed = ext.getPersistentData().m_128454_("KaleidoscopeCD");
            if (player.m_9236_().m_46467_() - lastUsed < 100L)
                return;
            ext.getPersistentData().m_128356_("KaleidoscopeCD", player.m_9236_().m_46467_());

            net.minecraft.world.entity.projectile.ThrownEnderpearl pearl = new net.minecraft.world.entity.projectile.ThrownEnderpearl(
                    player.m_9236_(), player);
            // The pearl is aimed with the player's two rotation values and launched at 1.5 with
            // 1.0 spread.
            pearl.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0f, 1.5f, 1.0f);
            player.m_9236_().m_7967_(pearl);

            // 3s effect on nearby entities
            player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(6.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
                }
            });

            player.m_5661_(Component.m_237113_("§d§l万花筒：虚幻之珠！"), true);
        }
    }

    /**
     * No time cooldown; the stored soul count is the limit, and the barrage needs at least one
     * soul.
     */
    private static void handleSoulBarrage(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            int souls = ext.getPersistentData().m_128451_("SoulHarvesterCount");
            if (souls <= 0) {
                player.m_5661_(Component.m_237113_("§c灵魂不足！"), true);
                return;
            }
            // 10 damage per soul to every living entity within 8 blocks. Example: 7 souls gives 70
            // each. onPlayerKill caps the count at 10, so the most is 100.
            float damage = souls * 10.0f;
            player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(8.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    le.m_6469_(player.m_269291_().m_269425_(), damage);
                }
            });

            // All souls are spent even if nothing was in range.
            ext.getPersistentData().m_128405_("SoulHarvesterCount", 0);
            TalentAttributeHandler.updateAttributes(player);
            if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123746_, player.m_20185_(), player.m_20186_() + 1,
                        player.m_20189_(), 50, 2, 1, 2, 0.1);
            }
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_12404_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f,
                    1.0f);

            player.m_5661_(Component.m_237113_("§b§l灵魂弹幕！释放了 " + souls + " 个灵魂"), true);
        }
    }

    /**
     * 1200-tick cooldown; casting costs the player 10% of their own max HP before the summons
     * appear.
     */
    private static void handleLichKingSummon(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            long lastSummon = ext.getPersistentData().m_128454_("LichKingSummonCD");
            if (player.m_9236_().m_46467_() - lastSummon < 1200L) {
                long remain = (1200L - (player.m_9236_().m_46467_() - lastSummon)) / 20L;
                player.m_5661_(Component.m_237113_("§c召唤冷却中：" + remain + "秒"), true);
                return;
            }
            ext.getPersistentData().m_128356_("LichKingSummonCD", player.m_9236_().m_46467_());

            player.m_6469_(player.m_269291_().m_269425_(), player.m_21233_() * 0.1f);

            for (int i = 0; i < 10; i++) {
                net.minecraft.world.entity.monster.WitherSkeleton skel = net.minecraft.world.entity.EntityType.f_20497_
                        .m_20615_(player.m_9236_());
                if (skel != null) {
                    // Random offsets of (0..1 - 0.5) * 5 place each summon within 2.5 blocks of
                    // the player on both horizontal axes, at the player's height.
                    skel.m_6034_(player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 5,
                            player.m_20186_(), player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 5);
                    if (skel instanceof com.example.template.extension.EntityExtension ext_ent) {
                        ext_ent.getPersistentData().m_128359_("OwnerUUID", player.m_20148_().toString());
                        ext_ent.getPersistentData().m_128356_("SummonTime", player.m_9236_().m_46467_());
                        // SummonTime plus SummonDuration is read by the minion pass in
                        // onPlayerTick, which removes the summon once more than 1200 ticks have
                        // passed; the pass reaches only summons within 64 blocks of the owner.
                        ext_ent.getPersistentData().m_128405_("SummonDuration", 1200); // 60s
                    }
                    skel.m_6593_(Component.m_237113_("§8§l巫妖王仆从 §8(召唤物)"));
                    skel.m_146915_(true);
                    player.m_9236_().m_7967_(skel);
                }
            }
            player.m_5661_(Component.m_237113_("§8§l亡灵大军，听我号令！"), true);
        }
    }

    /**
     * No cooldown; the cap of 10 counts every owned living entity within 64 blocks of any kind, so
     * zombies, wither skeletons and wardens also use up legion slots. Example: 4 owned nearby
     * gives 6 new skeletons. These skeletons get no SummonDuration, so the timeout in onPlayerTick
     * never removes them.
     */
    private static void handleLegionGodSummon(ServerPlayer player) {
        int currentSummons = player.m_9236_()
                .m_6443_(net.minecraft.world.entity.LivingEntity.class, player.m_20191_().m_82400_(64.0),
                        e -> {
                            if (e instanceof com.example.template.extension.EntityExtension ext)
                                return ext.getPersistentData().m_128461_("OwnerUUID")
                                        .equals(player.m_20148_().toString());
                            return false;
                        })
                .size();
        int toSummon = 10 - currentSummons;
        if (toSummon <= 0) {
            player.m_5661_(Component.m_237113_("§c军团已满员！"), true);
            return;
        }
        for (int i = 0; i < toSummon; i++) {
            net.minecraft.world.entity.monster.Skeleton skel = net.minecraft.world.entity.EntityType.f_20524_
                    .m_20615_(player.m_9236_());
            if (skel != null) {
                // Scattered within 1.5 blocks horizontally of the player.
                skel.m_6034_(player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 3,
                        player.m_20186_(), player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 3);
                if (skel instanceof com.example.template.extension.EntityExtension ext)
                    ext.getPersistentData().m_128359_("OwnerUUID", player.m_20148_().toString());
                skel.m_6593_(Component.m_237113_("§7§l军团骷髅 §8(召唤物)"));
                skel.m_146915_(true);
                player.m_9236_().m_7967_(skel);
            }
        }
        player.m_5661_(Component.m_237113_("§7§l军团，集结！"), true);
    }

    /**
     * 1200-tick cooldown, applied only when the player implements PlayerExtension; otherwise the
     * ability runs on every use.
     */
    private static void handleAncientCallerSummon(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            long lastSummon = ext.getPersistentData().m_128454_("AncientCallerCD");
            if (player.m_9236_().m_46467_() - lastSummon < 1200L) { // 1 min
                long remain = (1200L - (player.m_9236_().m_46467_() - lastSummon)) / 20L;
                player.m_5661_(Component.m_237113_("§c古神召唤冷却中：" + remain + "秒"), true);
                return;
            }
            ext.getPersistentData().m_128356_("AncientCallerCD", player.m_9236_().m_46467_());
        }

        // AOE debuffs
        player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(5.0)).forEach(e -> {
            // The player is excluded both by the query and by the explicit check; each other
            // entity within 5 blocks gets two effects at amplifier 255 for 60 ticks.
            if (e instanceof net.minecraft.world.entity.LivingEntity le && le != player) {
                le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 255, false, false));
                le.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 255, false, false));
            }
        });

        // Summon Warden (30s duration)
        net.minecraft.world.entity.monster.warden.Warden warden = net.minecraft.world.entity.EntityType.f_217015_
                .m_20615_(player.m_9236_());
        if (warden != null) {
            // The warden goes to the block centre of the player's column, one above the height the
            // MOTION_BLOCKING heightmap gives, so it does not spawn at the player's own height
            // inside terrain or mid-air.
            int x = player.m_20183_().m_123341_();
            int z = player.m_20183_().m_123343_();
            int y = player.m_9236_().m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, x,
                    z);
            warden.m_6034_(x + 0.5, y + 1, z + 0.5);

            if (warden instanceof com.example.template.extension.EntityExtension ext_ent) {
                ext_ent.getPersistentData().m_128359_("OwnerUUID", player.m_20148_().toString());
                ext_ent.getPersistentData().m_128356_("SummonTime", player.m_9236_().m_46467_());
                // 600 ticks, counted by the same timeout in onPlayerTick as the Lich King summons.
                ext_ent.getPersistentData().m_128405_("SummonDuration", 600); // 30s
            }

            warden.m_6593_(Component.m_237113_("§3§l远古守卫 §8(召唤物)"));
            warden.m_20340_(true);
            warden.m_146915_(true);

            // Reset brain memories and set a long-lasting one
            warden.m_21530_();
            warden.m_6274_().m_21936_(net.minecraft.world.entity.ai.memory.MemoryModuleType.f_217786_);
            warden.m_6274_().m_21936_(net.minecraft.world.entity.ai.memory.MemoryModuleType.f_26334_);
            warden.m_6274_().m_21882_(
                    net.minecraft.world.entity.ai.memory.MemoryModuleType.f_217770_,
                    net.minecraft.util.Unit.INSTANCE, 600000L);

            // Marker tag for summoned wardens
            warden.m_20049_("SummonedWardenNoDarkness");

            player.m_9236_().m_7967_(warden);
            player.m_5661_(Component.m_237113_("§3§l古神之影降临..."), true);
        }
    }

    /**
     * No cooldown; every living entity within 10 blocks gets amplifier 9 for 100 ticks.
     */
    private static void handleTimeStop(ServerPlayer player) {
        player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(10.0)).forEach(e -> {
            if (e instanceof net.minecraft.world.entity.LivingEntity le)
                le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 9));
        });
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                net.minecraft.sounds.SoundEvents.f_11871_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.5f);
        player.m_5661_(Component.m_237113_("§b§l时空静止！"), true);
    }

    /**
     * 500-tick (25 s) cooldown, enforced only for PlayerExtension players. Example: last use at 0
     * and now 100 gives (500 - 100) / 20 = 20 seconds shown.
     */
    private static void handleDeathGodExecute(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            long lastExec = ext.getPersistentData().m_128454_("DeathGodExecuteCD");
            if (player.m_9236_().m_46467_() - lastExec < 500L) {
                long remain = (500L - (player.m_9236_().m_46467_() - lastExec)) / 20L;
                player.m_5661_(Component.m_237113_("§c死神降临冷却中：" + remain + "秒"), true);
                return;
            }
            ext.getPersistentData().m_128356_("DeathGodExecuteCD", player.m_9236_().m_46467_());
        }
        player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(6.0)).forEach(e -> {
            if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                // Damage scales with each target's own max HP: 15%, so a 300 HP target takes 45
                // and a 20 HP target takes 3.
                float damage = le.m_21233_() * 0.15f;
                le.m_6469_(player.m_269291_().m_269425_(), damage);
            }
        });
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                net.minecraft.sounds.SoundEvents.f_12556_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.5f);
        player.m_5661_(Component.m_237113_("§8§l死神降临：剥夺生命！"), true);
    }

    /**
     * No cooldown; entities whose m_6336_ equals f_21641_ take 20, all others within 8 blocks take
     * 5, and the player heals 4. ULTIMATE_PALADIN in modifyPlayerDamage tests the same mob type.
     */
    private static void handleHolyNova(ServerPlayer player) {
        player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(8.0)).forEach(e -> {
            if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                if (le.m_6336_() == net.minecraft.world.entity.MobType.f_21641_) {
                    le.m_6469_(player.m_269291_().m_269425_(), 20.0f);
                } else {
                    le.m_6469_(player.m_269291_().m_269425_(), 5.0f);
                }
            }
        });
        player.m_5634_(4.0f);
        if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1,
                    player.m_20189_(), 50, 2, 1, 2, 0.1);
        }
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                net.minecraft.sounds.SoundEvents.f_11736_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f,
                2.0f);
        player.m_5661_(Component.m_237113_("§e§l神圣新星！"), true);
    }

    /**
     * Called from onPlayerAttack for arrow hits only; it centres on the struck entity and affects
     * the living entities within 3 blocks of it.
     */
    private static void handleVoidPiercerBlackHole(net.minecraft.world.entity.LivingEntity target,
            ServerPlayer attacker) {
        net.minecraft.world.level.Level level = target.m_9236_();
        net.minecraft.world.phys.Vec3 center = target.m_20182_();
        level.m_45933_(target, target.m_20191_().m_82400_(3.0)).forEach(e -> {
            if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                // Direction from each entity to the centre, normalized and scaled to 0.5, is added
                // to its current motion. Example: an entity 2 blocks east of the centre gains 0.5
                // westward.
                net.minecraft.world.phys.Vec3 pull = center.m_82546_(le.m_20182_()).m_82541_().m_82490_(0.5);
                le.m_20256_(le.m_20184_().m_82549_(pull));
                // 2% of each pulled entity's own max HP, credited to the player who fired the
                // arrow.
                le.m_6469_(attacker.m_269291_().m_269425_(), le.m_21233_() * 0.02f);
            }
        });
        if (level instanceof net.minecraft.server.level.ServerLevel sl) {
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123765_, center.f_82479_, center.f_82480_ + 1,
                    center.f_82481_, 30, 0.5, 0.5, 0.5, 0.05);
        }
    }

    /**
     * 500-tick cooldown, shown in whole seconds, with the stamp written only once the check
     * passes.
     */
    private static void handleSpaceMasterTrap(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            long now = player.m_9236_().m_46467_();
            long lastTrap = ext.getPersistentData().m_128454_("SpaceMasterTrapCD");

            if (now - lastTrap < 500) {
                long remainingSec = (500 - (now - lastTrap)) / 20;
                player.m_5661_(Component.m_237113_("§d空间囚笼冷却中: " + remainingSec + "s"), true);
                return;
            }
            ext.getPersistentData().m_128356_("SpaceMasterTrapCD", now);

            // AOE Stun (Slowness 10)
            player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(6.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 9));
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 60, 200));
                    // The tag outlives the 60-tick effects: the per-player tick pass keeps dealing
                    // 5% max HP per second until the entity is more than 8 blocks from a scanning
                    // player.
                    le.m_20049_("SpaceMasterTrapped");
                }
            });

            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_11888_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f,
                    1.0f);
            player.m_5661_(Component.m_237113_("§d§l空间囚笼！"), true);
        }
    }

    /**
     * 300-tick (15 s) cooldown. Example: 100 ticks after the last use the message shows (300 -
     * 100) / 20 = 10 seconds.
     */
    private static void handleEarthMasterKnockback(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            long now = player.m_9236_().m_46467_();
            long lastKnock = ext.getPersistentData().m_128454_("EarthMasterKnockbackCD");

            if (now - lastKnock < 300) {
                long remainingSec = (300 - (now - lastKnock)) / 20;
                player.m_5661_(Component.m_237113_("§6大地震击冷却中: " + remainingSec + "s"), true);
                return;
            }
            ext.getPersistentData().m_128356_("EarthMasterKnockbackCD", now);

            // AOE Knockback
            player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(5.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    // Knockback strength 1.5 along the offset from each entity to the player, then
                    // 0.8 is added to vertical motion and 5 damage is dealt, in that order.
                    le.m_147240_(1.5D, player.m_20185_() - le.m_20185_(), player.m_20189_() - le.m_20189_());
                    le.m_20256_(le.m_20184_().m_82520_(0, 0.8, 0)); // Lift them up a bit
                    le.m_6469_(player.m_269291_().m_269425_(), 5.0F);
                }
            });
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_12057_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f,
                    0.5f);
            player.m_5661_(Component.m_237113_("§6§l大地掌控：震地重击！"), true);
        }
    }

    /**
     * Each talent rolls independently, so one break can give drops from several talents; all drops
     * spawn at the block's corner coordinates.
     */
    public static void onBlockBreak(ServerPlayer player, net.minecraft.world.level.block.state.BlockState state,
            net.minecraft.core.BlockPos pos) {
        // Treasure Hunter
        if (TalentData.hasTalent(player, TalentType.LEGEND_TREASURE_HUNTER)) {
            if (RANDOM.nextFloat() < 0.02f) {
                // 2% per break, then a uniform pick among the four items.
                Item[] treasures = { Items.f_42415_, Items.f_42616_, Items.f_42417_, Items.f_42416_ };
                player.m_9236_().m_7967_(new net.minecraft.world.entity.item.ItemEntity(player.m_9236_(),
                        pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                        new ItemStack(treasures[RANDOM.nextInt(treasures.length)])));
            }
        }

        // Mine God
        if (TalentData.hasTalent(player, TalentType.LEGEND_MINE_GOD)) {
            if (state.m_204336_(BlockTags.f_13043_) || state.m_204336_(BlockTags.f_144258_)) {
                if (RANDOM.nextFloat() < 0.2f) {
                    // A block in both tags takes the first tag's item.
                    Item ingot = state.m_204336_(BlockTags.f_13043_) ? Items.f_42417_ : Items.f_42416_;
                    player.m_9236_().m_7967_(new net.minecraft.world.entity.item.ItemEntity(player.m_9236_(),
                            pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), new ItemStack(ingot)));
                }
            }
        }

        // Philosopher's King
        if (TalentData.hasTalent(player, TalentType.LEGEND_PHILOSOPHER_KING)) {
            // 1% per break, only for the two listed blocks.
            if (state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_152550_)) {
                if (RANDOM.nextFloat() < 0.01f) {
                    player.m_9236_().m_7967_(new net.minecraft.world.entity.item.ItemEntity(player.m_9236_(),
                            pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), new ItemStack(Items.f_42587_)));
                }
            }
        }

        // World Explorer Chunks
        if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_EXPLORER)) {
            if (player instanceof PlayerExtension ext) {
                net.minecraft.nbt.CompoundTag nbt = ext.getPersistentData();
                // Shifting by 4 turns block coordinates into chunk coordinates and rounds toward
                // negative infinity. Example: x = 35 gives 2 and x = -1 gives -1, so the key is
                // "Chunk_2_-1". Each new chunk adds one boolean key to the compound.
                String chunkKey = "Chunk_" + (pos.m_123341_() >> 4) + "_" + (pos.m_123343_() >> 4);
                if (!nbt.m_128471_(chunkKey)) {
                    nbt.m_128379_(chunkKey, true);
                    nbt.m_128405_("ExploredChunks", nbt.m_128451_("ExploredChunks") + 1);
                    // The message appears on every hundredth new chunk: 100, 200 and so on.
                    if (nbt.m_128451_("ExploredChunks") % 100 == 0) {
                        player.m_5661_(Component.m_237113_("§a探索新区域：属性提升！"), true);
                    }
                }
            }
        }
    }

    /**
     * The periodic branches below fire only on calls where game time is a multiple of 20, 100 or
     * 2400, so this must run every tick for them to hit; the effect refreshes use 40-tick
     * durations for the same reason.
     */
    public static void onPlayerTick(ServerPlayer player) {
        // Beast Soul buffs
        if (TalentData.hasTalent(player, TalentType.LEGEND_BEAST_SOUL)) {
            // Refreshed with 40-tick durations on each call, so the effects stay while the talent
            // is held.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false));
        }

        // Abyss Guard (Anti-Air AOE)
        if (TalentData.hasTalent(player, TalentType.LEGEND_ABYSS_GUARD)) {
            // Every call: living entities within 8 blocks get slowness amplifier 2, and any with
            // upward vertical motion has it flipped and halved. Example: upward 0.4 becomes -0.2.
            player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(8.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 2));
                    if (le.m_20184_().f_82480_ > 0) {
                        le.m_20256_(le.m_20184_().m_82542_(1.0, -0.5, 1.0));
                    }
                }
            });
        }

        // Dragon Master (Summon Phantoms periodically)
        if (TalentData.hasTalent(player, TalentType.LEGEND_DRAGON_MASTER)) {
            long gameTime = player.m_9236_().m_46467_();
            // Spawn Minion every 120 seconds (2 mins)
            if (gameTime % 2400L == 0L) {
                net.minecraft.world.entity.monster.Phantom dragon = net.minecraft.world.entity.EntityType.f_20509_
                        .m_20615_(player.m_9236_());
                if (dragon != null) {
                    dragon.m_6034_(player.m_20185_(), player.m_20186_() + 5, player.m_20189_());
                    if (dragon instanceof com.example.template.extension.EntityExtension ext) {
                        ext.getPersistentData().m_128359_("OwnerUUID", player.m_20148_().toString());
                    }
                    dragon.m_6593_(Component.m_237113_("§6契约幼龙 §7(召唤物)"));
                    player.m_9236_().m_7967_(dragon);
                    player.m_5661_(Component.m_237113_("§6§l契约幼龙已响应召唤！"), true);
                }
            }

            // Teleport if too far (every 5 seconds)
            if (gameTime % 100L == 0L) {
                player.m_9236_()
                        .m_6443_(net.minecraft.world.entity.monster.Phantom.class,
                                player.m_20191_().m_82400_(128.0), e -> {
                                    if (e instanceof com.example.template.extension.EntityExtension ext)
                                        return ext.getPersistentData().m_128461_("OwnerUUID")
                                                .equals(player.m_20148_().toString());
                                    return false;
                                })
                        .forEach(e -> {
                            if (e.m_20270_(player) > 32) {
                                e.m_6021_(player.m_20185_(), player.m_20186_() + 5, player.m_20189_());
                            }
                        });
            }
        }

        // Life Crafter buffs
        if (TalentData.hasTalent(player, TalentType.LEGEND_LIFE_CRAFTER)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 40, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 0, false, false));
        }

        // Storm Lord aura
        if (TalentData.hasTalent(player, TalentType.LEGEND_STORM_LORD)) {
            // Once per second, amplifier 1 for 40 ticks on every living entity within 10 blocks.
            if (player.m_9236_().m_46467_() % 20L == 0L) {
                player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(10.0)).forEach(e -> {
                    if (e instanceof net.minecraft.world.entity.LivingEntity le)
                        le.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1));
                });
            }
        }

        // Fire Emperor (Burning aura)
        if (TalentData.hasTalent(player, TalentType.LEGEND_FIRE_EMPEROR)) {
            player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(4.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    // Keep nearby entities burning
                    le.m_20254_(2);
                    // Fire damage once per second, capped at 20
                    if (player.m_9236_().m_46467_() % 20 == 0L) {
                        // Scales with the player's own max HP, not the target's. Example: 100 max
                        // HP gives 5 per second; 600 max HP would give 30 but is capped at 20.
                        float damage = Math.min(20.0f, player.m_21233_() * 0.05f);
                        le.m_6469_(player.m_269291_().m_269387_(), damage);
                    }
                }
            });
        }

        // Generic Minion Management (Leashing & Targeting)
        if (player.m_9236_().m_46467_() % 20L == 0L) {
            player.m_9236_()
                    .m_6443_(net.minecraft.world.entity.Mob.class, player.m_20191_().m_82400_(64.0), e -> {
                        if (e instanceof com.example.template.extension.EntityExtension ext) {
                            return ext.getPersistentData().m_128461_("OwnerUUID")
                                    .equals(player.m_20148_().toString());
                        }
                        return false;
                    })
                    .forEach(e -> {
                        e.m_146915_(true);

                        // Clear any attempt to target the owner
                        if (e.m_5448_() != null && (e.m_5448_().m_20148_().equals(player.m_20148_()))) {
                            e.m_6710_(null);
                            e.m_21573_().m_26573_(); // Stop whatever they were trying to do
                            if (e.m_21188_() == player)
                                e.m_6703_(null);
                            // Clear brain memories that drive hunting behavior
                            e.m_6274_().m_21936_(net.minecraft.world.entity.ai.memory.MemoryModuleType.f_26372_);
                            e.m_6274_().m_21936_(net.minecraft.world.entity.ai.memory.MemoryModuleType.f_26381_);
                            e.m_6274_().m_21936_(net.minecraft.world.entity.ai.memory.MemoryModuleType.f_26382_);
                            e.m_6274_().m_21936_(net.minecraft.world.entity.ai.memory.MemoryModuleType.f_148194_);
                        }

                        // Repeats the memory setup from handleAncientCallerSummon each second,
                        // giving a 1200-tick expiry that this pass keeps renewing.
                        if (e instanceof net.minecraft.world.entity.monster.warden.Warden warden) {
                            // Refresh Warden memories every second
                            warden.m_6274_().m_21882_(
                                    net.minecraft.world.entity.ai.memory.MemoryModuleType.f_217770_,
                                    net.minecraft.util.Unit.INSTANCE, 1200L);
                            warden.m_6274_().m_21936_(net.minecraft.world.entity.ai.memory.MemoryModuleType.f_217786_);
                            warden.m_219387_(player, 1, false);
                            warden.m_6274_()
                                    .m_21936_(net.minecraft.world.entity.ai.memory.MemoryModuleType.f_26334_);
                        }

                        // Leashing
                        double distance = e.m_20270_(player);
                        // Beyond 16 blocks the summon is moved to within 1 block horizontally of
                        // the owner at the owner's height; the sound plays at the summon's new
                        // position because its coordinates are read after the move.
                        if (distance > 16.0) {
                            e.m_6021_(player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2.0,
                                    player.m_20186_(), player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2.0);
                            e.m_9236_().m_6263_(null, e.m_20185_(), e.m_20186_(), e.m_20189_(),
                                    net.minecraft.sounds.SoundEvents.f_11852_,
                                    net.minecraft.sounds.SoundSource.HOSTILE, 1f, 1f);
                        }

                        // Universal Summon Timer
                        if (e instanceof EntityExtension ext) {
                            long summonTime = ext.getPersistentData().m_128454_("SummonTime");
                            int duration = ext.getPersistentData().m_128451_("SummonDuration");
                            // Only summons with a positive SummonDuration expire, so Legion
                            // skeletons, zombies and phantoms are never removed here. Example:
                            // SummonTime 1000 and duration 1200 remove the summon on the first
                            // pass after tick 2200.
                            if (duration > 0) {
                                if (player.m_9236_().m_46467_() - summonTime > duration) {
                                    e.m_146870_(); // Despawn
                                }
                            }
                        }
                    });
        }

        // Scarlet Devil Decay Logic
        if (TalentData.hasTalent(player, TalentType.LEGEND_SCARLET_DEVIL)) {
            if (player instanceof com.example.template.extension.PlayerExtension ext) {
                long lastTime = ext.getPersistentData().m_128454_("ScarletDevilTime");
                long currentTime = player.m_9236_().m_46467_();
                float currentBonus = ext.getPersistentData().m_128457_("ScarletDevilHP");

                // If no hit for 30s (600 ticks)
                if (currentTime - lastTime > 600L) {
                    if (currentBonus > 0 && currentTime % 20L == 0L) {
                        float decay = currentBonus * 0.1f;
                        if (decay < 1.0f)
                            decay = currentBonus;
                        ext.getPersistentData().m_128350_("ScarletDevilHP", currentBonus - decay);
                        TalentAttributeHandler.updateAttributes(player);
                    }
                }
            }
        }

        // Ultimate Ninja passive effect
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_NINJA)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 1, false, false));
        }

        // Legend Storm Lord Aura
        if (TalentData.hasTalent(player, TalentType.LEGEND_STORM_LORD)) {
            player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(6.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1, false, false));
                }
            });
        }

        // Legend Kaleidoscope Slowness Aura
        if (TalentData.hasTalent(player, TalentType.LEGEND_KALEIDOSCOPE)) {
            // Slowness amplifier 1, refreshed each call, on living entities within 5 blocks.
            player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(5.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
                }
            });
        }

        // Legend Battle God periodic decay
        if (TalentData.hasTalent(player, TalentType.LEGEND_BATTLE_GOD)
                && player instanceof PlayerExtension ext) {
            long lastHit = ext.getPersistentData().m_128454_("BattleGodTime");
            float bonus = ext.getPersistentData().m_128457_("BattleGodBonus");
            if (bonus > 0 && player.m_9236_().m_46467_() - lastHit > 100L) {
                if (player.m_9236_().m_46467_() % 20L == 0L) {
                    ext.getPersistentData().m_128350_("BattleGodBonus", Math.max(0.0f, bonus - 0.05f));
                    TalentAttributeHandler.updateAttributes(player);
                }
            }
        }
    }

    /**
     * Runs a fixed chain of on-hit effects for the hitting player, using amount as the hit's
     * damage; several steps deal extra damage or apply effects to the target directly.
     */
    public static void onPlayerAttack(ServerPlayer attacker, net.minecraft.world.entity.LivingEntity target,
            net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (target instanceof com.example.template.extension.EntityExtension ext) {
            String ownerUuid = ext.getPersistentData().m_128461_("OwnerUUID");
            // Returning before notifyMinions also keeps summons from being sent after their fellow
            // summons.
            if (ownerUuid != null && ownerUuid.equals(attacker.m_20148_().toString())) {
                return; // Don't trigger attack effects on own minions
            }
        }
        // Also Notify Minions to attack this target
        notifyMinions(attacker, target);
        // Stores the target's numeric id; handleDimensionTravelerTeleport resolves it with m_6815_
        // and does nothing if no entity with that id exists any more.
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DIMENSION_TRAVELER)
                && attacker instanceof PlayerExtension ext)
            ext.getPersistentData().m_128405_("LastMarkedEnemyId", target.m_19879_());
        // Void Piercer Talent
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_VOID_PIERCER)) {
            // Needs both the m_269014_ flag and an arrow as the direct source entity, so melee
            // hits never open a black hole.
            if (source.m_269014_() && source.m_7640_() instanceof net.minecraft.world.entity.projectile.AbstractArrow) {
                handleVoidPiercerBlackHole(target, attacker);
            }
        }

        // Legend Thunder Flash Passive
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_THUNDER_FLASH)) {
            if (RANDOM.nextFloat() < 0.05f) {
                // Teleport logic: Move to slightly behind the target
                net.minecraft.world.phys.Vec3 targetPos = target.m_20182_();
                net.minecraft.world.phys.Vec3 lookVec = target.m_20154_();
                // Subtracting 1.5 times the target's look vector puts the player 1.5 blocks behind
                // where the target faces. Example: target at (10, 64, 10) looking toward +z gives
                // (10, 64, 8.5).
                net.minecraft.world.phys.Vec3 teleportPos = targetPos.m_82546_(lookVec.m_82490_(1.5));
                attacker.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);
                attacker.m_9236_().m_6263_(null, attacker.m_20185_(), attacker.m_20186_(),
                        attacker.m_20189_(), net.minecraft.sounds.SoundEvents.f_11852_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);

                // +10% attack bonus per proc (up to 100%), reset after 60s without a proc
                if (attacker instanceof PlayerExtension ext) {
                    float bonus = ext.getPersistentData().m_128457_("ThunderFlashAttackBonus");
                    // Adds 0.1 per proc while below 1.0; the message shows the new total as a
                    // percent, 0.3 becoming 40. The stamp is refreshed on every proc, including at
                    // the cap, which postpones the 60-second reset in the tick listener.
                    if (bonus < 1.0f) {
                        ext.getPersistentData().m_128350_("ThunderFlashAttackBonus", bonus + 0.1f);
                        attacker.m_5661_(Component.m_237113_(
                                "§e§l瞬狱影杀：攻击提升 " + (int) ((bonus + 0.1f) * 100) + "%"), true);
                    }
                    ext.getPersistentData().m_128356_("ThunderFlashLastTime",
                            attacker.m_9236_().m_46467_());
                    TalentAttributeHandler.updateAttributes(attacker);
                }
            }
        }

        // Legend Asura Stack
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_ASURA)) {
            if (attacker instanceof PlayerExtension ext) {
                float bonus = ext.getPersistentData().m_128457_("AsuraStackBonus");
                // +0.01 per hit while below 0.5, so about 50 hits fill it; the stamp and refresh
                // happen on every hit.
                if (bonus < 0.5f) { // Stacks +1% per hit
                    ext.getPersistentData().m_128350_("AsuraStackBonus", bonus + 0.01f);
                }
                ext.getPersistentData().m_128356_("AsuraLastAttackTime",
                        attacker.m_9236_().m_46467_());
                TalentAttributeHandler.updateAttributes(attacker);
            }
        }

        // Legend Crystal King (Defense Reduction + 5% proc)
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_CRYSTAL_KING)) {
            if (RANDOM.nextFloat() < 0.05f) {
                // 5% chance, amplifier 4 for 60 ticks.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 4));
                attacker.m_5661_(Component.m_237113_("§b§l晶化诅咒：防御归零！"), true);
            }
        }
        // Legend Justice Blade debuff
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_JUSTICE_BLADE)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 160, 0));
        }
        // Legend Dragon Slayer (Debuff Cleanse)
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DRAGON_SLAYER)) {
            if (RANDOM.nextFloat() < 0.4f) {
                // Removes every effect whose m_19486_ is false, the set the rest of this class
                // counts as debuffs. toList gathers them first so the removals do not change the
                // collection being streamed.
                attacker.m_21220_().stream().filter(e -> !e.m_19544_().m_19486_()).toList()
                        .forEach(effect -> attacker.m_21195_(effect.m_19544_()));
                attacker.m_5661_(Component.m_237113_("§6§l屠龙者：净化！"), true);
            }
        }
        // Dragon Blood: Ignite on hit
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_DRAGON_BLOOD)) {
            target.m_20254_(5);
        }
        // Ancient Caller: Slowness on hit
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_ANCIENT_CALLER)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 9));
        }
        // Sea Sovereign Passive
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SEA_SOVEREIGN)) {
            if (attacker.m_20069_()) {
                // Heals 10% of the hit while m_20069_ is true.
                attacker.m_5634_(amount * 0.1f);
            }
        }
        // Vampire (Life Steal)
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_VAMPIRE)) {
            // Heals 20% of the hit. Example: 15 damage heals 3.
            attacker.m_5634_(amount * 0.20f);
        }
        // Warlock debuffs
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_WARLOCK)) {
            // Two independent 50% rolls: one applies ANTI_HEAL for 60 ticks, the other applies one
            // of two effects, chosen 50/50, for 160 ticks at amplifier 1.
            if (RANDOM.nextFloat() < 0.5f) {
                target.m_7292_(new MobEffectInstance(com.example.template.ModEffects.ANTI_HEAL.get(), 60, 0));
            }
            if (RANDOM.nextFloat() < 0.5f) {
                MobEffect debuff = RANDOM.nextBoolean() ? MobEffects.f_19614_ : MobEffects.f_19615_;
                target.m_7292_(new MobEffectInstance(debuff, 160, 1));
            }
        }

        // Scarlet Devil HP Accumulate
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SCARLET_DEVIL)) {
            // An extra hit of 10% of the player's own max HP, dealt before the bonus is updated.
            float baseDmg = attacker.m_21233_() * 0.1f;
            target.m_6469_(attacker.m_269291_().m_269425_(), baseDmg);

            if (attacker instanceof PlayerExtension ext) {
                float currentBonus = ext.getPersistentData().m_128457_("ScarletDevilHP");
                // Subtracts the stored bonus from max HP to get the base, and caps the bonus at
                // twice that base. Example: 60 max HP with a bonus of 20 gives a base of 40 and a
                // cap of 80; a 15-damage hit then adds 1.5 for 21.5.
                float baseMax = attacker.m_21233_() - currentBonus;
                float cap = baseMax * 2.0f;

                if (currentBonus < cap) {
                    float add = amount * 0.1f;
                    float nextBonus = Math.min(cap, currentBonus + add);
                    ext.getPersistentData().m_128350_("ScarletDevilHP", nextBonus);
                    ext.getPersistentData().m_128356_("ScarletDevilTime",
                            attacker.m_9236_().m_46467_());
                    TalentAttributeHandler.updateAttributes(attacker);
                } else {
                    // At the cap the stamp is still refreshed, so the decay in onPlayerTick keeps
                    // waiting while the player keeps hitting.
                    ext.getPersistentData().m_128356_("ScarletDevilTime",
                            attacker.m_9236_().m_46467_());
                }
            }
        }
        // Dragon God Soul AOE Fire
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DRAGON_GOD_SOUL)) {
            // 20% of the hit as fire damage, plus 3 of fire, to every living entity within 4
            // blocks of the target, the target included; only the player is left out.
            float fireDmg = amount * 0.2f;
            attacker.m_9236_().m_45933_(attacker, target.m_20191_().m_82400_(4.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    le.m_20254_(3);
                    le.m_6469_(attacker.m_269291_().m_269387_(), fireDmg);
                }
            });
        }
        // Void God Erase (2% chance)
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_VOID_GOD)) {
            if (RANDOM.nextFloat() < 0.02f) {
                // Removal skips players and any type whose m_20675_ string contains "dragon" or
                // "wither".
                if (!(target instanceof net.minecraft.world.entity.player.Player)
                        && !target.m_6095_().m_20675_().contains("dragon")
                        && !target.m_6095_().m_20675_().contains("wither")) {
                    target.m_146870_(); // Erase target (players are not erased)
                    attacker.m_5661_(Component.m_237113_("§d§l法则抹除！"), true);
                }
            }
        }
        // Legend Shadow Walker (Backstab when facing the same way as the target)
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SHADOW_WALKER)) {
            float diff = Math.abs(attacker.m_146908_() - target.m_146908_()) % 360;
            if (diff < 45 || diff > 315) { // Attacker is behind the target
                target.m_6469_(attacker.m_269291_().m_269425_(), target.m_21233_() * 0.1f);
                attacker.m_5661_(Component.m_237113_("§8§l背刺！"), true);
            }
        }
        // Legend Thunder God (5% chance to summon lightning)
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_THUNDER_GOD)) {
            if (RANDOM.nextFloat() < 0.05f) {
                if (attacker.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                    net.minecraft.world.entity.Entity bolt = net.minecraft.world.entity.EntityType.f_20465_
                            .m_20615_(sl);
                    if (bolt != null) {
                        bolt.m_20219_(target.m_20182_());
                        sl.m_7967_(bolt);
                    }
                }
            }
        }
        // Legend Nature Spirit bonus damage
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_NATURE_SPIRIT)) {
            if (RANDOM.nextFloat() < 0.25f) {
                if (attacker.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                    float bonusDmg = amount * 0.5f;
                    // 25% chance of an extra 50% of the hit, dealt only in a ServerLevel.
                    target.m_6469_(attacker.m_269291_().m_269548_(), bonusDmg);
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175830_,
                            target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                            10, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }
        // Soul Harvester bonus damage
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SOUL_HARVESTER)) {
            // Every hit adds 20% of its damage as a second hit.
            float soulDmg = amount * 0.2f;
            target.m_6469_(attacker.m_269291_().m_269425_(), soulDmg);
            if (attacker.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123746_,
                        target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 5, 0.2, 0.2, 0.2,
                        0.05);
            }
        }
        // Mountain Giant AOE splash damage
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_MOUNTAIN_GIANT)) {
            attacker.m_9236_().m_45933_(attacker, target.m_20191_().m_82400_(3.0)).forEach(e -> {
                // 30% of the hit to each other living entity within 3 blocks of the target; the
                // player is left out by the query and the target by the check.
                if (e != target && e instanceof net.minecraft.world.entity.LivingEntity le) {
                    le.m_6469_(attacker.m_269291_().m_269036_(attacker, attacker), amount * 0.3f);
                }
            });
        }
        // Legend Star Crusher AOE Pull
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_STAR_CRUSHER)) {
            // The query leaves out the target and the check leaves out the player; everyone else
            // within 3 blocks gets 0.3 of motion toward the target, then the target takes an extra
            // 20% of the hit.
            attacker.m_9236_().m_45933_(target, target.m_20191_().m_82400_(3.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le && le != attacker) {
                    net.minecraft.world.phys.Vec3 pullDir = target.m_20182_().m_82546_(le.m_20182_()).m_82541_()
                            .m_82490_(0.3);
                    le.m_20256_(le.m_20184_().m_82549_(pullDir));
                }
            });
            target.m_6469_(attacker.m_269291_().m_269425_(), amount * 0.2f);
        }
        // Legend Curse King Effect Amplification
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_CURSE_KING)) {
            target.m_21220_().stream().filter(effect -> !effect.m_19544_().m_19486_()).forEach(effect -> {
                // Each harmful effect is re-applied with 1.2 times its remaining duration, keeping
                // its amplifier and flags. Example: 100 ticks become 120, and the next hit makes
                // that 144.
                int newDur = (int) (effect.m_19557_() * 1.2);
                target.m_7292_(new MobEffectInstance(effect.m_19544_(), newDur,
                        effect.m_19564_(), effect.m_19571_(), effect.m_19572_(),
                        effect.m_19575_()));
            });
        }
        // Legend Plague Doctor Poison AOE
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_PLAGUE_DOCTOR)) {
            // The target gets the stronger poison (amplifier 1, 100 ticks); others within 3 blocks
            // of it get amplifier 0 for 60 ticks.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
            attacker.m_9236_().m_45933_(target, target.m_20191_().m_82400_(3.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
                }
            });
        }
        // Mine God: bonus damage to golems and shulkers
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_MINE_GOD)) {
            if (target.m_6095_().m_20675_().contains("golem") ||
                    target.m_6095_().m_20675_().contains("shulker")) {
                // Deals the hit's amount again, doubling total damage against types whose m_20675_
                // string contains "golem" or "shulker".
                target.m_6469_(attacker.m_269291_().m_269075_(attacker), amount);
            }
        }
        // Blood Ancestor Overheal Lifesteal
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_BLOOD_ANCESTOR)) {
            float healAmt = amount * 0.3f;
            // Heals 30% of the hit, and any part past max HP becomes absorption capped at half of
            // max HP. Example: 20 max HP, 19 health and a 10-damage hit give a heal of 3 and an
            // overflow of 2, so absorption rises by 2 up to at most 10.
            if (attacker.m_21223_() + healAmt > attacker.m_21233_()) {
                float overheal = (attacker.m_21223_() + healAmt) - attacker.m_21233_();
                float maxAbsorp = attacker.m_21233_() * 0.5f;
                float currentAbsorp = attacker.m_6103_();
                attacker.m_7911_(Math.min(maxAbsorp, currentAbsorp + overheal));
            }
            attacker.m_5634_(healAmt);
        }
    }

    /**
     * Returns the damage the player should take; 0 means none. Early returns skip every later
     * step, so the order of the checks decides which talent wins.
     */
    public static float modifyIncomingDamage(ServerPlayer player, DamageSource source, float amount) {
        float finalDamage = amount;

        // Unyielding Shield: reflect while blocking
        if (player.m_21254_() && TalentData.hasTalent(player, TalentType.LEGEND_UNYIELDING_SHIELD)) {
            if (source.m_7639_() instanceof net.minecraft.world.entity.LivingEntity attacker) {
                attacker.m_6469_(player.m_269291_().m_269374_(player), amount * 1.5f);
                player.m_5634_(player.m_21233_() * 0.02f);
                return 0.0f;
            }
        }

        // 灵魂掠夺者逻辑
        if (player.m_21223_() - finalDamage <= 0) {
            if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_EATER)) {
                if (player instanceof PlayerExtension ext) {
                    int revives = ext.getPersistentData().m_128451_("SoulEaterRevives");
                    if (revives > 0) {
                        ext.getPersistentData().m_128405_("SoulEaterRevives", revives - 1);
                        player.m_21153_(player.m_21233_() * 0.1f);
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(),
                                player.m_20189_(), net.minecraft.sounds.SoundEvents.f_12513_,
                                net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                        player.m_5661_(Component.m_237113_("§d§l灵魂掠夺者：灵魂替代了死亡！(剩余次数: "
                                + (revives - 1) + ")"), true);
                        return 0.0f;
                    }
                }
            }
        }

        // 水晶之王死亡逻辑
        if (player.m_21223_() - finalDamage <= 0) {
            if (TalentData.hasTalent(player, TalentType.LEGEND_CRYSTAL_KING)) {
                player.m_9236_().m_254849_(player, player.m_20185_(), player.m_20186_(),
                        player.m_20189_(), 4.0f, net.minecraft.world.level.Level.ExplosionInteraction.NONE);
            }
        }
        // 烈焰免疫及转换逻辑
        if (TalentData.hasTalent(player, TalentType.LEGEND_FIRE_EMPEROR)) {
            // The three damage types heal 5% of the amount instead of hurting;
            // ULTIMATE_DRAGON_BLOOD in onPlayerHurt tests the same three.
            if (source.m_276093_(DamageTypes.f_268631_) || source.m_276093_(DamageTypes.f_268468_)
                    || source.m_276093_(DamageTypes.f_268546_)) {
                player.m_5634_(amount * 0.05f);
                return 0.0f;
            }
        }

        // Reductions multiply together. Example: Tank, World Wall and Fortress Commander give 0.8
        // × 0.75 × 0.6 = 0.36, so 10 damage becomes 3.6.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_TANK))
            finalDamage *= 0.8f;
        if (TalentData.hasTalent(player, TalentType.LEGEND_WORLD_WALL)) {
            finalDamage *= 0.75f;
            // After the 0.75 factor, 15% of hits are dropped entirely.
            if (RANDOM.nextFloat() < 0.15f)
                return 0.0f;
        }
        if (TalentData.hasTalent(player, TalentType.LEGEND_FORTRESS_COMMANDER)) {
            finalDamage *= 0.6f;
        }
        if (TalentData.hasTalent(player, TalentType.LEGEND_DRAGON_MASTER)) {
            finalDamage *= 0.85f;
        }

        if (TalentData.hasTalent(player, TalentType.LEGEND_IMMORTAL_LORD)) {
            // The health ratio is taken before this hit; below 20% the damage is halved. The
            // reflected 30% uses the raw amount, not the reduced one, and is skipped for sources
            // tagged f_268524_.
            if (player.m_21223_() / player.m_21233_() < 0.2f)
                finalDamage *= 0.5f;
            if (source.m_7639_() instanceof net.minecraft.world.entity.LivingEntity attacker) {
                if (!source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268524_)) {
                    attacker.m_6469_(player.m_269291_().m_269374_(player), amount * 0.3f);
                }
            }
        }
        // Legend Eternal Colossus damage reduction
        if (TalentData.hasTalent(player, TalentType.LEGEND_ETERNAL_COLOSSUS)) {
            finalDamage *= 0.8f;
            // Example: 10 damage with 200 max HP becomes 8 - 2 = 6; a small hit can go below zero,
            // which the final clamp turns into 0.
            finalDamage -= player.m_21233_() * 0.01f; // Flat reduction of 1% Max HP
        }
        // Legend Blood Demon lethal-damage revive
        if (TalentData.hasTalent(player, TalentType.LEGEND_BLOOD_DEMON)) {
            // Unlike the earlier revive, this test uses the reduced damage. It works at most once
            // every 6000 ticks (5 min) and sets health to 25% of max.
            if (player.m_21223_() - finalDamage <= 0) {
                if (player instanceof PlayerExtension ext) {
                    long lastRevive = ext.getPersistentData().m_128454_("BloodDemonReviveTime");
                    if (player.m_9236_().m_46467_() - lastRevive > 6000L) {
                        player.m_21153_(player.m_21233_() * 0.25f);
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(),
                                player.m_20189_(), net.minecraft.sounds.SoundEvents.f_12513_,
                                net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.5f);
                        ext.getPersistentData().m_128356_("BloodDemonReviveTime",
                                player.m_9236_().m_46467_());
                        player.m_5661_(Component.m_237113_("§4§l血魔：浴火重生！"), true);
                        return 0.0f;
                    }
                }
            }
        }

        return Math.max(0.0f, finalDamage);
    }

    /**
     * Returns the outgoing damage after the player's talents. Most modifiers multiply in sequence;
     * a few add flat amounts, and the arcane projectiles replace the value outright.
     */
    public static float modifyPlayerDamage(ServerPlayer attacker, net.minecraft.world.entity.LivingEntity target,
            float originalDamage, DamageSource source) {
        float finalDamage = originalDamage;

        // God Eye distance bonus
        if (source.m_7640_() instanceof net.minecraft.world.entity.projectile.AbstractArrow arrow) {
            if (TalentData.hasTalent(attacker, TalentType.LEGEND_GOD_EYE)) {
                arrow.m_20242_(true);
                double distance = attacker.m_20270_(target);
                // +0.3 for each full 10 of distance, capped at 3.6. Example: distance 35 gives
                // floor(3.5) × 0.3 = 0.9, so ×1.9; the cap is reached at 120, for ×4.6.
                float bonus = (float) (Math.floor(distance / 10.0) * 0.3);
                bonus = Math.min(bonus, 3.6f);
                finalDamage *= (1.0f + bonus);
            }
        }

        // Ghost Sniper (Only arrows)
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_GHOST_SNIPER)) {
            if (source.m_7640_() instanceof net.minecraft.world.entity.projectile.AbstractArrow) {
                // Stacks with the God Eye factor, so one arrow can get both.
                finalDamage *= 2.0f;
            }
        }

        // Shadow Dancer (Global)
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SHADOW_DANCER)) {
            // 50% chance to double any hit.
            if (RANDOM.nextFloat() < 0.5f) {
                finalDamage *= 2.0f;
                if (attacker.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123771_, target.m_20185_(),
                            target.m_20186_() + 1, target.m_20189_(), 10, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }

        // Fireball Specific Damage (Arcane Gods)
        if (source.m_7640_() instanceof net.minecraft.world.entity.projectile.LargeFireball fireball) {
            if (fireball.m_19880_().contains("ArcaneFireball")) {
                target.m_20254_(5);
                if (attacker.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123744_, target.m_20185_(),
                            target.m_20186_() + 1, target.m_20189_(), 50, 1, 1, 1, 0.1);
                }
                // Damage = 30% of target Max HP
                return target.m_21233_() * 0.3f;
            }
            if (fireball.m_19880_().contains("ArcaneIceball")) {
                // Add Slowness
                target.m_7292_(
                        new MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19597_, 200, 1));
                if (attacker.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175821_, target.m_20185_(),
                            target.m_20186_() + 1, target.m_20189_(), 50, 1, 1, 1, 0.1);
                }
                return target.m_21233_() * 0.1f;
            }
        }

        // Curse King Global Multiplier
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_CURSE_KING)) {
            long debuffCount = target.m_21220_().stream().filter(e -> !e.m_19544_().m_19486_()).count();
            // +20% for each harmful effect on the target. Example: 3 such effects give ×1.6.
            finalDamage *= (1.0f + debuffCount * 0.2f);
        }
        // Justice Blade Global Bonus
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_JUSTICE_BLADE)) {
            float armor = attacker.m_21230_();
            // Adds 20% of the player's m_21230_ value as flat damage.
            finalDamage += armor * 0.2f;
        }

        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_STORM_CALLER)) {
            if (attacker.m_9236_().m_46471_())
                finalDamage *= 1.5f;
        }
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_VOID_WALKER))
            finalDamage *= 1.2f;
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_MINER)) {
            net.minecraft.world.item.ItemStack held = attacker.m_21205_();
            if (held.m_41720_() instanceof net.minecraft.world.item.PickaxeItem)
                finalDamage *= 2.0f;
        }
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_BERSERKER)) {
            float maxHp = attacker.m_21233_();
            float currentHp = attacker.m_21223_();
            // Lost health fraction added to the multiplier. Example: 20 max and 5 current give
            // 0.75, so ×1.75.
            float lostPercent = (maxHp - currentHp) / maxHp;
            if (lostPercent > 0)
                finalDamage *= (1.0f + lostPercent);
        }
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_SNIPER)) {
            if (source.m_269014_()) {
                double dist = attacker.m_20270_(target);
                // 0.03 per unit of distance, capped at 1.5. Example: distance 20 gives ×1.6; from
                // 50 on the factor stays at ×2.5.
                float bonus = (float) (dist * 0.03f);
                if (bonus > 1.5f)
                    bonus = 1.5f;
                finalDamage *= (1.0f + bonus);
            }
        }
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_VAMPIRE)) {
            // ×1.2 only while the player is at or above max health.
            if (attacker.m_21223_() >= attacker.m_21233_())
                finalDamage *= 1.2f;
        }
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_WARLOCK)) {
            long debuffCount = target.m_21220_().stream().filter(e -> !e.m_19544_().m_19486_()).count();
            if (debuffCount > 0)
                finalDamage *= 1.15f;
        }
        // Assassin Backstab = 4.0x
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_ASSASSIN)) {
            double dot = attacker.m_20154_().m_82526_(target.m_20154_());
            // Quadruples the hit when the two look vectors' m_82526_ value is above 0.4, and plays
            // a sound.
            if (dot > 0.4) {
                finalDamage *= 4.0f;
                attacker.m_9236_().m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                        net.minecraft.sounds.SoundEvents.f_12313_, net.minecraft.sounds.SoundSource.PLAYERS,
                        1f, 1f);
            }
        }
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_DRAGON_SLAYER)) {
            if (!target.m_6072_())
                finalDamage *= 2.0f;
        }
        // Legend Storm Lord Damage Bonus
        if (source.m_7639_() instanceof ServerPlayer sourcePlayer) {
            if (TalentData.hasTalent(sourcePlayer, TalentType.LEGEND_STORM_LORD)) {
                if (sourcePlayer.m_20280_(target) <= 36.0f) { // Within 6 blocks
                    finalDamage *= 1.4f;
                }
            }
        }
        if (TalentData.hasTalent(attacker, TalentType.ULTIMATE_PALADIN)) {
            if (target.m_6336_() == net.minecraft.world.entity.MobType.f_21641_)
                finalDamage *= 1.5f;
        }
        // Legend Soul Eater: gain a revive charge per hit (max 3)
        if (TalentData.hasTalent(attacker, TalentType.LEGEND_SOUL_EATER)) {
            if (attacker instanceof PlayerExtension ext) {
                int revives = ext.getPersistentData().m_128451_("SoulEaterRevives");
                // Every hit that gets this far adds one revive charge while below 3;
                // modifyIncomingDamage spends them.
                if (revives < 3) {
                    ext.getPersistentData().m_128405_("SoulEaterRevives", revives + 1);
                    attacker.m_5661_(Component.m_237113_(
                            "§d§l灵魂掠夺者：复活次数 +1 (当前: " + (revives + 1) + ")"), true);
                }
            }
        }
        // Emerald-upgraded ranged weapons: +1 flat damage per upgrade level
        if (source.m_7640_() instanceof net.minecraft.world.entity.projectile.AbstractArrow
                || source.m_7640_() instanceof net.minecraft.world.entity.projectile.ThrownTrident) {
            net.minecraft.world.item.ItemStack main = attacker.m_21205_();
            net.minecraft.world.item.ItemStack off = attacker.m_21206_();

            int emeraldLevel = 0;
            // The main hand is read first; the off hand counts only when the main hand is not a
            // ranged weapon.
            if (ItemTypeUtils.isRangedWeapon(main)) {
                emeraldLevel = main.m_41784_().m_128451_("EmeraldUpgradeLevel");
            } else if (ItemTypeUtils.isRangedWeapon(off)) {
                emeraldLevel = off.m_41784_().m_128451_("EmeraldUpgradeLevel");
            }

            // Added after all multipliers, so it is not scaled by them. Example: level 24 on a
            // 10-damage shot gives 34, then ×1.1 = 37.4.
            if (emeraldLevel > 0) {
                finalDamage += emeraldLevel;

                // Extra 10% at level 24 and above
                if (emeraldLevel >= 24) {
                    finalDamage *= 1.1f;
                }
            }
        }

        return finalDamage;
    }

    /**
     * Returns true to cancel the hit. Checks run in order and the first that returns true wins, so
     * a Ninja dodge pre-empts all later checks and revives.
     */
    public static boolean onPlayerHurt(ServerPlayer player, DamageSource source, float amount) {
        // Ninja dodge: 20% dodge and teleport behind
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_NINJA)) {
            if (source.m_7639_() instanceof net.minecraft.world.entity.LivingEntity attacker) {
                if (RANDOM.nextFloat() < 0.20f) {
                    net.minecraft.world.phys.Vec3 look = attacker.m_20154_();
                    // Adding -1.5 times the damage causer's look vector puts the player 1.5 blocks
                    // behind it; the 20% roll is made only when a living entity caused the damage.
                    net.minecraft.world.phys.Vec3 behindPos = attacker.m_20182_().m_82549_(look.m_82490_(-1.5));
                    player.m_6021_(behindPos.f_82479_, behindPos.f_82480_, behindPos.f_82481_);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(),
                            player.m_20189_(), net.minecraft.sounds.SoundEvents.f_11852_,
                            net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                    return true;
                }
            }
        }

        if (TalentData.hasTalent(player, TalentType.ULTIMATE_DRAGON_BLOOD)) {
            if (source.m_276093_(DamageTypes.f_268631_) || source.m_276093_(DamageTypes.f_268468_)
                    || source.m_276093_(DamageTypes.f_268546_)) {
                return true;
            }
        }
        // Legend Wind Walker (Dodge Chance)
        if (TalentData.hasTalent(player, TalentType.LEGEND_WIND_WALKER)) {
            // A flat 15% dodge against any source.
            if (RANDOM.nextFloat() < 0.15f)
                return true;
        }

        // Legend Kaleidoscope (Mirror counter)
        if (!source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268524_)) {
            if (TalentData.hasTalent(player, TalentType.LEGEND_KALEIDOSCOPE)) {
                if (RANDOM.nextFloat() < 0.20f) {
                    if (source.m_7639_() instanceof net.minecraft.world.entity.LivingEntity attacker) {
                        // Returns the full raw amount to the causer and slows it for 40 ticks.
                        attacker.m_6469_(player.m_269291_().m_269374_(player), amount);
                        attacker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1));
                        if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123809_,
                                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 20, 0.5, 0.5, 0.5,
                                    0.1);
                        }
                        player.m_5661_(Component.m_237113_("§d§l万花筒：镜面反击！"), true);
                        return true; // Cancel damage to player
                    }
                }
            }
        }

        // Lethality is judged on the raw amount. The revive works at most once every 6000 ticks (5
        // min) and sets health to half of max.
        if (player.m_21223_() - amount <= 0) {
            if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING)) {
                if (player instanceof PlayerExtension ext) {
                    long lastRevive = ext.getPersistentData().m_128454_("LichKingReviveTime");
                    if (player.m_9236_().m_46467_() - lastRevive > 6000L) {
                        player.m_21153_(player.m_21233_() * 0.5f);
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(),
                                player.m_20189_(), net.minecraft.sounds.SoundEvents.f_12513_,
                                net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                        ext.getPersistentData().m_128356_("LichKingReviveTime",
                                player.m_9236_().m_46467_());
                        return true; // Cancel death
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs after a hit has landed, for effects that depend on being hurt rather than on the damage
     * value.
     */
    public static void onPlayerHurtPost(ServerPlayer player, DamageSource source, float amount) {
        // Legend Battle God Stack Accumulation on hit
        if (TalentData.hasTalent(player, TalentType.LEGEND_BATTLE_GOD)) {
            if (player instanceof PlayerExtension ext) {
                float bonus = ext.getPersistentData().m_128457_("BattleGodStackBonus");
                // +0.01 per hit taken while below 0.35; the stamp is refreshed on every hit,
                // delaying the 3600-tick reset in the tick listener.
                if (bonus < 0.35f) { // Max 35%
                    ext.getPersistentData().m_128350_("BattleGodStackBonus", bonus + 0.01f);
                    player.m_5661_(Component.m_237113_(
                            "§6§l战神叠加：" + (int) ((bonus + 0.01f) * 100) + "%"), true);
                }
                ext.getPersistentData().m_128356_("BattleGodLastHitTime",
                        player.m_9236_().m_46467_());
                TalentAttributeHandler.updateAttributes(player);
            }
        }
        // Paladin Regen
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_PALADIN)) {
            // 25% chance to heal 5% of max HP.
            if (RANDOM.nextFloat() < 0.25f) {
                float heal = player.m_21233_() * 0.05f;
                player.m_5634_(heal);
            }
        }
        if (source.m_7639_() instanceof net.minecraft.world.entity.LivingEntity attacker) {
            // Sends the player's summons after whoever caused the damage.
            notifyMinions(player, attacker);
        }
    }

    /**
     * Does nothing for a null target or the player themselves; otherwise every owned Mob within 64
     * blocks takes the given entity as its target. Called both when the player hits something and
     * when the player is hurt.
     */
    public static void notifyMinions(ServerPlayer player, net.minecraft.world.entity.LivingEntity target) {
        if (target == null || target == player)
            return;
        player.m_9236_()
                .m_6443_(net.minecraft.world.entity.Mob.class, player.m_20191_().m_82400_(64.0), e -> {
                    if (e instanceof com.example.template.extension.EntityExtension ext) {
                        return ext.getPersistentData().m_128461_("OwnerUUID")
                                .equals(player.m_20148_().toString());
                    }
                    return false;
                })
                .forEach(minion -> minion.m_6710_(target));
    }

    // Clear persistent talent data and despawn owned minions
    public static void clearPersistentTalentData(ServerPlayer player) {
        // Removes only the listed keys; cooldown stamps, stack bonuses, soul counts and
        // explored-chunk keys stay in the compound.
        if (player instanceof com.example.template.extension.PlayerExtension ext) {
            net.minecraft.nbt.CompoundTag nbt = ext.getPersistentData();
            // Clear Stolen Stats
            nbt.m_128473_("StolenStats");

            // Clear Combat States
            nbt.m_128473_("ScarletDevilHP");
            nbt.m_128473_("ScarletDevilTime");
            nbt.m_128473_("LastDimTravelTime");
            nbt.m_128473_("BloodDemonReviveTime");
            nbt.m_128473_("LichKingReviveTime");

            nbt.m_128473_("VoidWalkerTeleportTime");
            nbt.m_128473_("LastMarkedEnemyId");
            nbt.m_128473_("SoulEaterBonus");
            nbt.m_128473_("SoulEaterTime");
        }

        // Despawn Tracked Minions/Summons
        player.m_9236_()
                .m_6443_(net.minecraft.world.entity.Mob.class, player.m_20191_().m_82400_(256.0), e -> {
                    if (e instanceof com.example.template.extension.EntityExtension ext_ent) {
                        return ext_ent.getPersistentData().m_128461_("OwnerUUID")
                                .equals(player.m_20148_().toString());
                    }
                    return false;
                })
                .forEach(net.minecraft.world.entity.Entity::m_146870_);
    }

    // Legend Element Sovereign
    private static void handleElementSovereign(ServerPlayer player) {
        // 600-tick (30 s) cooldown that returns silently.
        if (player instanceof PlayerExtension ext) {
            long lastUsed = ext.getPersistentData().m_128454_("ElementSovereignCD");
            if (player.m_9236_().m_46467_() - lastUsed < 600L)
                return;
            ext.getPersistentData().m_128356_("ElementSovereignCD",
                    player.m_9236_().m_46467_());

            player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(10.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    le.m_20254_(10);
                    le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 255, false, false));
                    le.m_7292_(
                            new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
                    // This tag hands the entity to the once-per-second pass in the tick listener,
                    // which keeps dealing 1% max HP twice per second until the entity is more than
                    // 12 blocks from a scanning player.
                    le.m_20049_("ElementSovereignSuffocation");
                }
            });
            if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123747_,
                        player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 1,
                        0.0, 0.0, 0.0, 0.0);
            }
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_11869_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
            player.m_5661_(Component.m_237113_("§6§l元素主宰：领域全开！"), true);
        }
    }

    // Legend Void Alchemist
    private static void handleVoidAlchemist(ServerPlayer player) {
        // 300-tick (15 s) cooldown that returns silently.
        if (player instanceof PlayerExtension ext) {
            long lastUsed = ext.getPersistentData().m_128454_("VoidAlchemistCD");
            if (player.m_9236_().m_46467_() - lastUsed < 300L)
                return;
            ext.getPersistentData().m_128356_("VoidAlchemistCD",
                    player.m_9236_().m_46467_());

            player.m_9236_().m_45933_(player, player.m_20191_().m_82400_(8.0)).forEach(e -> {
                if (e instanceof net.minecraft.world.entity.LivingEntity le) {
                    int totalAmp = 0;
                    // Copies the effect list so that re-applying effects inside the loop does not
                    // change the collection being iterated.
                    java.util.List<MobEffectInstance> effects = new java.util.ArrayList<>(
                            le.m_21220_());
                    for (MobEffectInstance effect : effects) {
                        if (!effect.m_19544_().m_19486_()) {
                            // Doubles the effect level, where level is amplifier + 1: amplifier 0
                            // (level 1) becomes 1 (level 2), and 2 (level 3) becomes 5 (level 6);
                            // the duration is kept.
                            int newAmp = (effect.m_19564_() + 1) * 2 - 1;
                            le.m_7292_(new MobEffectInstance(effect.m_19544_(),
                                    effect.m_19557_(), newAmp, effect.m_19571_(),
                                    effect.m_19572_()));
                            // Damage equals the sum of the new levels. Example: two harmful
                            // effects at amplifiers 0 and 2 give 2 + 6 = 8 damage. Entities with
                            // no harmful effects are not damaged.
                            totalAmp += (newAmp + 1);
                        }
                    }
                    if (totalAmp > 0) {
                        le.m_6469_(player.m_269291_().m_269425_(), totalAmp);
                    }
                }
            });
            if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123771_, player.m_20185_(),
                        player.m_20186_() + 1, player.m_20189_(), 100, 2.0, 1.0, 2.0,
                        0.1);
            }
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_11772_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.5f);
            player.m_5661_(Component.m_237113_("§d§l虚空炼金师：负向增幅！"), true);
        }
    }

    // Legend Valkyrie
    private static void handleValkyrieFlight(ServerPlayer player) {
        // 1200-tick cooldown with the remaining seconds shown.
        if (player instanceof PlayerExtension ext) {
            long lastUsed = ext.getPersistentData().m_128454_("ValkyrieFlyCD");
            if (player.m_9236_().m_46467_() - lastUsed < 1200L) {
                long remain = (1200L - (player.m_9236_().m_46467_() - lastUsed)) / 20L;
                player.m_5661_(Component.m_237113_("§e英灵降临冷却中：" + remain + "秒"), true);
                return;
            }
            ext.getPersistentData().m_128356_("ValkyrieFlyCD",
                    player.m_9236_().m_46467_());
            // ValkyrieFlyTime starts the 400-tick window the tick listener checks; setting both
            // ability flags and syncing here lets flight begin at once instead of on the next
            // tick.
            ext.getPersistentData().m_128356_("ValkyrieFlyTime",
                    player.m_9236_().m_46467_());

            player.m_150110_().f_35936_ = true;
            player.m_150110_().f_35935_ = true;
            player.m_6885_();
            TalentAttributeHandler.updateAttributes(player);
            player.m_5661_(Component.m_237113_("§e§l女武神：英灵降临！(飞行开启)"), true);
        }
    }

    private static void handleVoidWalkerTeleport(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            net.minecraft.nbt.CompoundTag nbt = ext.getPersistentData();
            long now = player.m_9236_().m_46467_();
            long lastTeleport = nbt.m_128454_("VoidWalkerTeleportTime");
            // 200 ticks for Void God holders, otherwise 400. The test below uses a strict >, so
            // the teleport becomes available one tick after the cooldown length.
            long cooldown = TalentData.hasTalent(player, TalentType.LEGEND_VOID_GOD) ? 200L : 400L;

            if (now - lastTeleport > cooldown) {
                net.minecraft.world.phys.Vec3 look = player.m_20154_();
                // Moves 5 blocks along the look vector from the player's current position.
                net.minecraft.world.phys.Vec3 teleportPos = player.m_20182_().m_82549_(look.m_82490_(5.0));
                player.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        net.minecraft.sounds.SoundEvents.f_11757_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                nbt.m_128356_("VoidWalkerTeleportTime", now);
                player.m_5661_(Component.m_237113_("§5§l虚空行走！"), true);

                // Void God gets a bonus buff on teleport
                if (TalentData.hasTalent(player, TalentType.LEGEND_VOID_GOD)) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1));
                }
            } else {
                // Example: cooldown 400 with 100 ticks elapsed shows 15 seconds.
                long remaining = (cooldown - (now - lastTeleport)) / 20L;
                player.m_5661_(Component.m_237113_("§c冷却中: " + remaining + "s"), true);
            }
        }
    }

    private static void handleDimensionTravelerTeleport(ServerPlayer player) {
        if (player instanceof PlayerExtension ext) {
            net.minecraft.nbt.CompoundTag nbt = ext.getPersistentData();
            long now = player.m_9236_().m_46467_();
            long lastTeleport = nbt.m_128454_("DimensionTravelerCD");
            long cooldown = 400L;

            // 400-tick (20 s) cooldown; the stamps are written only after a successful jump, so a
            // missing or distant mark does not use it up.
            if (now - lastTeleport < cooldown) {
                long remaining = (cooldown - (now - lastTeleport)) / 20L;
                player.m_5661_(Component.m_237113_("§c次元折跃冷却中: " + remaining + "s"), true);
                return;
            }

            // Teleport to Marked Enemy
            if (!nbt.m_128441_("LastMarkedEnemyId"))
                return;
            int id = nbt.m_128451_("LastMarkedEnemyId");
            net.minecraft.world.entity.Entity target = player.m_9236_().m_6815_(id);

            // Jumps onto the marked entity's position only if it still exists in this level and is
            // closer than 64.
            if (target != null && player.m_20270_(target) < 64.0f) {
                player.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(),
                        player.m_20189_(),
                        net.minecraft.sounds.SoundEvents.f_11852_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);

                nbt.m_128356_("DimensionTravelerCD", now);
                // LastDimTravelTime is stamped before updateAttributes is called, so the refresh
                // sees the new time.
                nbt.m_128356_("LastDimTravelTime", now);

                TalentAttributeHandler.updateAttributes(player);
                player.m_5661_(Component.m_237113_("§6§l次元折跃：全属性提升 50%！"),
                        true);
            }
        }
    }

    /**
     * @return true if damage should be ignored (Berserker immunity triggered)
     */
    public static boolean checkBerserkerImmunity(ServerPlayer player, DamageSource source, float amount) {
        // Only a hit lethal on its raw amount counts. Works at most once every 6000 ticks (5 min),
        // sets health to 25% of max and applies two effects at amplifier 1 for 6000 ticks.
        if (!TalentData.hasTalent(player, TalentType.ULTIMATE_BERSERKER))
            return false;

        if (player.m_21223_() - amount <= 0) {
            if (player instanceof PlayerExtension ext) {
                net.minecraft.nbt.CompoundTag nbt = ext.getPersistentData();
                long now = player.m_9236_().m_46467_();
                long lastImmunity = nbt.m_128454_("BerserkerImmunityTime");

                if (now - lastImmunity > 6000L) {
                    player.m_21153_(player.m_21233_() * 0.25f);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(),
                            player.m_20189_(), net.minecraft.sounds.SoundEvents.f_12513_,
                            net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 6000, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 6000, 1));
                    nbt.m_128356_("BerserkerImmunityTime", now);
                    return true; // Signal immunity triggered
                }
            }
        }
        return false;
    }

    public static void onPlayerKill(ServerPlayer player, net.minecraft.world.entity.LivingEntity killed) {
        // Necromancy (Zombies) - shared by Necromancer, Lich King and Legion God
        int maxSummons = 0;
        // Later checks override the Necromancer's 4: Lich King or Legion God raise the cap to 10,
        // whichever talents are also held.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_NECROMANCER))
            maxSummons = 4;
        if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING)
                || TalentData.hasTalent(player, TalentType.LEGEND_LEGION_GOD))
            maxSummons = 10;

        if (maxSummons > 0) {
            // Counts owned entities of the zombie type within 64 blocks; Shadow Sovereign soldiers
            // are the same type with the same tag, so they also fill these slots.
            int currentSummons = player.m_9236_()
                    .m_142425_(net.minecraft.world.entity.EntityType.f_20501_,
                            player.m_20191_().m_82400_(64.0), e -> {
                                if (e instanceof com.example.template.extension.EntityExtension ext)
                                    return ext.getPersistentData().m_128461_("OwnerUUID")
                                            .equals(player.m_20148_().toString());
                                return false;
                            })
                    .size();

            // At most one zombie per kill, spawned at the victim's position.
            if (currentSummons < maxSummons) {
                net.minecraft.world.entity.monster.Zombie zombie = net.minecraft.world.entity.EntityType.f_20501_
                        .m_20615_(player.m_9236_());
                if (zombie != null) {
                    zombie.m_6034_(killed.m_20185_(), killed.m_20186_(), killed.m_20189_());
                    if (zombie instanceof com.example.template.extension.EntityExtension ext)
                        ext.getPersistentData().m_128359_("OwnerUUID",
                                player.m_20148_().toString());
                    zombie.m_6593_(Component
                            .m_237113_("§7" + player.m_7755_().getString() + " 的仆从 §7(召唤物)"));

                    // Special scaling for Lich King (Half HP of victim)
                    if (TalentData.hasTalent(player, TalentType.LEGEND_LICH_KING)) {
                        net.minecraft.world.entity.ai.attributes.AttributeInstance maxHp = zombie
                                .m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_);
                        if (maxHp != null) {
                            // Sets the zombie's max HP to half the victim's max HP and then fills
                            // its health. Example: a 40 HP victim gives a 20 HP zombie.
                            maxHp.m_22100_(killed.m_21233_() * 0.5d);
                            zombie.m_21153_(zombie.m_21233_());
                        }
                    }
                    player.m_9236_().m_7967_(zombie);
                }
            }
        }

        // Void Reaper
        if (TalentData.hasTalent(player, TalentType.LEGEND_VOID_REAPER)) {
            // 40-tick effects on each kill.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 4));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 2));
            player.m_5661_(Component.m_237113_("§d§l虚空回响：无敌！"), true);
        }
        // Shadow Sovereign
        if (TalentData.hasTalent(player, TalentType.LEGEND_SHADOW_SOVEREIGN)) {
            // 20% per kill, with no cap on how many shadow soldiers exist.
            if (RANDOM.nextFloat() < 0.20f) {
                net.minecraft.world.entity.monster.Zombie shadow = net.minecraft.world.entity.EntityType.f_20501_
                        .m_20615_(player.m_9236_());
                if (shadow != null) {
                    shadow.m_6034_(killed.m_20185_(), killed.m_20186_(), killed.m_20189_());
                    if (shadow instanceof com.example.template.extension.EntityExtension ext)
                        ext.getPersistentData().m_128359_("OwnerUUID",
                                player.m_20148_().toString());
                    shadow.m_6593_(Component.m_237113_("§8影子士兵 §7(召唤物)"));
                    player.m_9236_().m_7967_(shadow);
                    player.m_5661_(Component.m_237113_("§8§l影子提取成功"), true);
                }
            }
        }
        // Soul Harvester Stacking
        if (TalentData.hasTalent(player, TalentType.LEGEND_SOUL_HARVESTER)) {
            if (player instanceof PlayerExtension ext) {
                int current = ext.getPersistentData().m_128451_("SoulHarvesterCount");
                // Stacks one soul per kill up to 10; handleSoulBarrage spends them all at once.
                if (current < 10) {
                    ext.getPersistentData().m_128405_("SoulHarvesterCount", current + 1);
                    player.m_5661_(
                            Component.m_237113_("§b§l灵魂收割：" + (current + 1) + "/10"),
                            true);
                    TalentAttributeHandler.updateAttributes(player);
                }
            }
        }
    }
}
