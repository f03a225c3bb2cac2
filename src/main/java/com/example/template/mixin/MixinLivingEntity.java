/*
 * Applies mod rules to living entities: talent effects on players, rarity behaviour for mobs in
 * the dungeon level, protection for summoned minions, and rarity-scaled loot. Shared state lives
 * in two unique per-entity lifesteal fields and in string tags on mobs (rarity, last hurt time,
 * last regen time). The tick handler reads those tags, and the hurt-tail handler and the regen
 * step rewrite them. hurt is hooked twice at its head, once to rewrite the amount and once for
 * cancellable checks, and once at its tail for bookkeeping that runs only after accepted damage.
 * Loot from dropFromLootTable goes through onGetRandomItems, which scales item counts by rarity
 * and appends stones through addExtraDrops.
 */
package com.example.template.mixin;

import com.example.template.CommonClass;
import com.example.template.ModEffects;
import com.example.template.ModItems;
import com.example.template.monster.MonsterLevelHandler;
import com.example.template.monster.MonsterRarity;

import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Abstract because it is only a mixin; the casts of this through Object to LivingEntity below work
 * because Mixin merges these members into LivingEntity at load time.
 */
@Mixin(LivingEntity.class)
public abstract class MixinLivingEntity {

    /**
     * World time at which this entity, acting as an attacker, last triggered lifesteal; when
     * onHurt sees a different time it resets the count below, so the cap is per tick.
     */
    @Unique
    private long templateMod$lastAttackTime = 0;

    /**
     * Lifesteal heals already granted in the tick stored above; onHurt heals only while this is
     * under 3, so five hits landed in one tick heal from the first three only.
     */
    @Unique
    private int templateMod$lifestealCount = 0;

    /**
     * Shadowed so the loot redirect can read these two fields as a fallback when the
     * loot-parameter check does not mark the death as a player kill.
     */
    @Shadow protected int f_20889_; // lastHurtByPlayerTime
    @Shadow protected Player f_20888_; // lastHurtByPlayer

    /**
     * Cancels adding the effect by returning false when it is Darkness and a Warden carrying the
     * SummonedWardenNoDarkness tag is in the 32-block search box around this entity; forEach sets
     * the same value for every match, so several wardens act like one.
     */
    @Inject(method = "addEffect(Lnet/minecraft/world/effect/MobEffectInstance;)Z", at = @At("HEAD"), cancellable = true)
    private void onAddEffect(MobEffectInstance pEffectInstance, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // Check for Darkness effect
        if (pEffectInstance.m_19544_() == MobEffects.f_216964_) {
            // Cancel it if a Warden tagged as a summoned warden is within 32 blocks
            entity.m_9236_().m_6443_(
                Warden.class,
                entity.m_20191_().m_82400_(32.0D),
                w -> w.m_19880_().contains("SummonedWardenNoDarkness")
            ).forEach(w -> {
                // If found, cancel the effect
                cir.setReturnValue(false);
            });
        }
    }

    /**
     * Cancelling at the head skips the whole heal body, whatever the amount, for as long as
     * ANTI_HEAL is active.
     */
    @Inject(method = "heal", at = @At("HEAD"), cancellable = true)
    private void onHeal(float pHealAmount, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity.m_21023_(ModEffects.ANTI_HEAL.get())) {
            ci.cancel();
        }
    }

    /**
     * Three independent checks, any of which cancels starting to use an item; more than one may
     * call cancel in the same call.
     */
    @Inject(method = "startUsingItem", at = @At("HEAD"), cancellable = true)
    private void onStartUsingItem(InteractionHand pHand, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity instanceof Player player) {
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();

            // Case 1: Stone in Main Hand, upgradable item in Off Hand
            // Condition: Main hand is a mod stone, offHand is Upgradable.

            boolean mainIsStone = CommonClass.isModStone(mainHand);
            boolean offIsStone = CommonClass.isModStone(offHand);

            // Example: a stone in the main hand with upgradable armor in the off hand cancels even
            // when pHand is the off hand, because the checks look at both hands and not only the
            // hand in use.
            if (mainIsStone) {
                // If offHand is upgradable, prevent usage
                if (CommonClass.isUpgradableWeapon(offHand) || CommonClass.isUpgradableArmor(offHand) || CommonClass.isUpgradableTool(offHand)) {
                    ci.cancel();
                }
            }

            // Case 2: Stone in Off Hand, upgradable item in Main Hand
            // Condition: Off hand is a mod stone, mainHand is Upgradable.

            if (offIsStone) {
                // If mainHand is upgradable, prevent usage
                if (CommonClass.isUpgradableWeapon(mainHand) || CommonClass.isUpgradableArmor(mainHand) || CommonClass.isUpgradableTool(mainHand)) {
                    ci.cancel();
                }
            }

            // Case 3: The item in the used hand (pHand) is a mod stone, so usage is cancelled.

            ItemStack usingItem = player.m_21120_(pHand);
            // Also covers a stone held next to a non-upgradable item: using the hand that holds
            // the stone is blocked in every case.
            if (CommonClass.isModStone(usingItem)) {
                ci.cancel();
            }
        }
    }

    /**
     * Player logic runs only for ServerPlayer, and mob logic only when f_46443_ is false, so
     * neither branch runs on client-side entity objects.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;

        // Player Talent Logic
        if (entity instanceof ServerPlayer player) {
             // Update attributes once per second
             if (player.m_9236_().m_46467_() % 20 == 0) {
                 com.example.template.talent.TalentAttributeHandler.updateAttributes(player);
             }

             // Tick talent specific events
             com.example.template.talent.TalentEventHandler.onPlayerTick(player);

            // Night Vision
            if (com.example.template.talent.TalentData.getTalentValue(player, com.example.template.talent.TalentType.NIGHT_VISION) > 0) {
                // Reapplied as a 400-tick, level-0 instance when the player has none or the
                // current one's m_19557_ value is below 220, so the effect is topped up well
                // before it runs out.
                if (!player.m_21023_(MobEffects.f_19611_) || player.m_21124_(MobEffects.f_19611_).m_19557_() < 220) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 400, 0, false, false, false));
                }
            }

            // Invisibility
            if (com.example.template.talent.TalentData.getTalentValue(player, com.example.template.talent.TalentType.INVISIBILITY) > 0) {
                // Same refresh rule as Night Vision: 400 ticks, topped up below 220.
                if (!player.m_21023_(MobEffects.f_19609_) || player.m_21124_(MobEffects.f_19609_).m_19557_() < 220) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 400, 0, false, false, false));
                }
            }

            // Step Height
            float stepBonus = com.example.template.talent.TalentData.getTalentValue(player, com.example.template.talent.TalentType.STEP_HEIGHT);
            if (stepBonus > 0) {
                // Set to 0.6 plus the talent bonus on every tick while the bonus is positive; for
                // example, a bonus of 0.4 gives 1.0.
                player.m_274367_(0.6f + stepBonus);
            }

            // Dungeon Darkness Removal
            if (!player.m_9236_().f_46443_ && player.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                 // Runs every server tick in the dungeon level, so Darkness from any source lasts
                 // at most until the next tick.
                 if (player.m_21023_(MobEffects.f_216964_)) {
                     player.m_21195_(MobEffects.f_216964_);
                 }
            }
        }

        // Monster Rarity Logic
        if (entity instanceof net.minecraft.world.entity.Mob mob) {
            if (!mob.m_9236_().f_46443_ && mob.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                // Defaults to COMMON. Only the first tag with the prefix is read, and a name that
                // is not in MonsterRarity leaves COMMON because the exception is swallowed before
                // the break.
                com.example.template.monster.MonsterRarity rarity = com.example.template.monster.MonsterRarity.COMMON;
                for (String tag : mob.m_19880_()) {
                    if (tag.startsWith("TemplateMod_Rarity:")) {
                        try {
                            // Example: the tag "TemplateMod_Rarity: legendary " is trimmed and
                            // upper-cased to LEGENDARY.
                            String rarityName = tag.substring("TemplateMod_Rarity:".length()).trim().toUpperCase();
                            rarity = com.example.template.monster.MonsterRarity.valueOf(rarityName);
                        } catch (IllegalArgumentException e) {
                        }
                        break;
                    }
                }

                // Only LEGENDARY and MYTHIC mobs dash away and regenerate; other rarities have no
                // tick behaviour here.
                if (rarity == com.example.template.monster.MonsterRarity.LEGENDARY || rarity == com.example.template.monster.MonsterRarity.MYTHIC) {
                    // Dash Logic
                    float hp = mob.m_21223_();
                    float max = mob.m_21233_();
                    // Dash under 10% of max health, for example 9 of 100; the positive checks keep
                    // dead mobs out and prevent division by a zero max.
                    if (hp > 0 && max > 0 && (hp / max < 0.10f)) {
                        ServerPlayer nearest = null;
                        double best = Double.MAX_VALUE;
                        // Searches every player in this ServerLevel with no range limit, so the
                        // nearest player may be far away.
                        for (ServerPlayer sp : ((ServerLevel) mob.m_9236_()).m_6907_()) {
                            double d = sp.m_20280_(mob);
                            if (d < best) {
                                best = d;
                                nearest = sp;
                            }
                        }
                        if (nearest != null) {
                            Vec3 away = mob.m_20182_().m_82546_(nearest.m_20182_());
                            // Skips a player standing on the mob: a near-zero offset has no usable
                            // direction to normalise.
                            if (away.m_82556_() > 1.0E-4) {
                                // Scaled to 8 blocks along the away direction; a player 3 blocks
                                // east puts the destination 8 blocks west of the mob.
                                away = away.m_82541_().m_82490_(8.0);
                                Vec3 dest = mob.m_20182_().m_82549_(away);
                                // Drop the target and move away from the nearest player
                                mob.m_6710_(null);
                                // Speed factor 1.2. The move order is issued again on every tick
                                // while health stays under 10%.
                                mob.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, 1.2D);
                            }
                        }
                    }

                    // Regeneration Logic
                    long now = mob.m_9236_().m_46467_(); // total world time
                    // Stays 0 when the tag is missing or unparsable, so a mob that was never hurt
                    // counts as idle once world time passes 1200.
                    long lastHurt = 0;
                    for (String t : mob.m_19880_()) {
                        if (t.startsWith("TemplateMod_LastHurtTime:")) {
                            try {
                                lastHurt = Long.parseLong(t.substring("TemplateMod_LastHurtTime:".length()));
                            } catch (NumberFormatException e) {
                            }
                            break;
                        }
                    }

                    // 60*20 = 1200 ticks; with now 5000 and lastHurt 3700 the gap is 1300, so
                    // regeneration may run.
                    if (now - lastHurt > 60 * 20) { // no damage received for 60s
                        // Regeneration starts only below half health, and the cap below never
                        // lifts health past half.
                        if (mob.m_21223_() < mob.m_21233_() * 0.5f) {
                            // limit to once every 3 seconds (60 ticks)
                            long lastRegen = -1;
                            for (String t : mob.m_19880_()) {
                                if (t.startsWith("TemplateMod_LastRegenTime:")) {
                                    try {
                                        lastRegen = Long.parseLong(t.substring("TemplateMod_LastRegenTime:".length()));
                                    } catch (NumberFormatException e) {
                                    }
                                    break;
                                }
                            }
                            if (lastRegen < 0 || now - lastRegen >= 60) {
                                // 1% of max health, at least 1: max 40 heals 1 (0.4 is raised to
                                // 1), and max 500 heals 5; the cap means health 249 of 500 only
                                // reaches 250.
                                float heal = Math.max(1.0f, mob.m_21233_() * 0.01f);
                                // ensure we don't exceed 50% max hp
                                float targetCap = mob.m_21233_() * 0.5f;
                                float newHp = Math.min(targetCap, mob.m_21223_() + heal);
                                // The tag is updated only when health actually rose, so the
                                // 60-tick cooldown starts from the last real heal.
                                if (newHp > mob.m_21223_()) {
                                    mob.m_21153_(newHp);
                                    // update last regen time
                                    mob.m_19880_().removeIf(s -> s.startsWith("TemplateMod_LastRegenTime:"));
                                    mob.m_20049_("TemplateMod_LastRegenTime:" + now);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rewrites hurt's amount argument. A ServerPlayer victim's incoming-damage talents apply
     * first, then a ServerPlayer attacker's damage talents act on the adjusted value, so
     * player-versus-player hits pass through both.
     */
    @ModifyVariable(method = "hurt", at = @At("HEAD"), argsOnly = true)
    private float modifyDamageAmount(float amount, DamageSource source) {
        LivingEntity entity = (LivingEntity) (Object) this;
        float newAmount = amount;

        if (entity instanceof ServerPlayer player) {
            newAmount = com.example.template.talent.TalentEventHandler.modifyIncomingDamage(player, source, newAmount);
        }

        if (source.m_7639_() instanceof ServerPlayer attacker) {
            newAmount = com.example.template.talent.TalentEventHandler.modifyPlayerDamage(attacker, entity, newAmount, source);
        }

        return newAmount;
    }

    /**
     * Multiplies the returned scale by 1.3 for ULTIMATE_TITAN holders, for example 1.0 becomes
     * 1.3; only ServerPlayer objects match, so client-side player objects keep the plain value.
     */
    @Inject(method = "getScale", at = @At("RETURN"), cancellable = true)
    private void onGetScale(CallbackInfoReturnable<Float> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity instanceof ServerPlayer player) {
            if (com.example.template.talent.TalentData.hasTalent(player, com.example.template.talent.TalentType.ULTIMATE_TITAN)) {
                cir.setReturnValue(cir.getReturnValue() * 1.3f);
            }
        }
    }

    /**
     * Cancelling checks run in order, and the first that applies returns false from hurt and skips
     * everything after it, including lifesteal and thorns: owner's minion, dungeon mob against
     * mob, berserker immunity, onPlayerHurt, Paladin Shield, Dodge. Lifesteal and thorns never
     * cancel.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void onHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;

        if (entity instanceof ServerPlayer player) {
            // Summoned Minion Protection: a player's own minions cannot hurt them
            if (source.m_7639_() instanceof net.minecraft.world.entity.Mob minion
                    && minion instanceof com.example.template.extension.EntityExtension ext) {
                // Compares the minion's stored OwnerUUID text with the victim's UUID string;
                // minions that are not Mob instances or do not implement EntityExtension skip this
                // check.
                if (ext.getPersistentData().m_128461_("OwnerUUID").equals(player.m_20148_().toString())) {
                    // It's the owner's minion
                    cir.setReturnValue(false);
                    return;
                }
            }
        }

        // Dungeon Mob Protection: mobs cannot hurt each other in dungeons
        if (!entity.m_9236_().f_46443_
                && entity.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)
                && entity instanceof net.minecraft.world.entity.Mob
                && source.m_7639_() instanceof net.minecraft.world.entity.Mob) {
            cir.setReturnValue(false);
            return;
        }

        if (entity instanceof ServerPlayer player) {
            if (com.example.template.talent.TalentEventHandler.checkBerserkerImmunity(player, source, amount)) {
                cir.setReturnValue(false);
                return;
            }

            if (com.example.template.talent.TalentEventHandler.onPlayerHurt(player, source, amount)) {
                cir.setReturnValue(false);
                return;
            }

            // Paladin Shield
            if (com.example.template.talent.TalentData.hasTalent(player, com.example.template.talent.TalentType.PALADIN_SHIELD)) {
                float shieldChance = com.example.template.talent.TalentData.getTalentValue(player, com.example.template.talent.TalentType.PALADIN_SHIELD);
                // The random float is compared with the talent value, so a value of 0.25 blocks
                // about one hit in four and shows one particle.
                if (player.m_217043_().m_188501_() < shieldChance) {
                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123747_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
                    }
                    cir.setReturnValue(false);
                    return;
                }
            }

            // Dodge
            float chance = com.example.template.talent.TalentData.getTalentValue(player, com.example.template.talent.TalentType.DODGE);
            // The chance > 0 test skips the random draw for players without Dodge; a dodge shows
            // five particles.
            if (chance > 0 && player.m_217043_().m_188501_() < chance) {
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123759_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 5, 0.2D, 0.2D, 0.2D, 0.1D);
                }
                cir.setReturnValue(false);
                return;
            }
        }

        // Lifesteal
        if (source.m_7639_() instanceof ServerPlayer attacker && amount > 0) {
            float lifesteal = com.example.template.talent.TalentData.getTalentValue(attacker, com.example.template.talent.TalentType.LIFESTEAL);
            if (lifesteal > 0) {
                long currentTime = attacker.m_9236_().m_46467_();
                // The cast reaches the attacker's own unique fields, not the victim's, so the
                // per-tick cap follows the attacking player.
                com.example.template.mixin.MixinLivingEntity attackerMixin = (com.example.template.mixin.MixinLivingEntity) (Object) attacker;
                if (attackerMixin.templateMod$lastAttackTime != currentTime) {
                    attackerMixin.templateMod$lastAttackTime = currentTime;
                    attackerMixin.templateMod$lifestealCount = 0;
                }
                if (attackerMixin.templateMod$lifestealCount < 3) {
                    float healAmount = amount * lifesteal;
                    attacker.m_5634_(healAmount);
                    attackerMixin.templateMod$lifestealCount++;
                }
            }
        }

        // Thorns
        if (entity instanceof ServerPlayer player && source.m_7639_() instanceof LivingEntity livingAttacker) {
            float thorns = com.example.template.talent.TalentData.getTalentValue(player, com.example.template.talent.TalentType.THORNS);
            // Reflects twice amount times the talent value, for example 5 damage with 0.3 returns
            // 3; skipping THORNS-type hits keeps two players with thorns from bouncing damage back
            // and forth.
            if (thorns > 0 && !source.m_276093_(DamageTypes.THORNS)) { // 反伤不再被反弹
                livingAttacker.m_6469_(player.m_269291_().m_269374_(player), amount * thorns * 2.0f);
            }
        }
    }

    /**
     * TAIL sits before hurt's final return, and the true-result check limits this bookkeeping to
     * damage that hurt accepted.
     */
    @Inject(method = "hurt", at = @At("TAIL"))
    private void onHurtTail(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (cir.getReturnValue()) {
            LivingEntity entity = (LivingEntity) (Object) this;
            // Monster Rarity: record last hurt time
            if (entity instanceof net.minecraft.world.entity.Mob mob) {
                if (!mob.m_9236_().f_46443_ && mob.m_9236_().m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                    long now = mob.m_9236_().m_46467_();
                    // remove existing tag then add updated
                    mob.m_19880_().removeIf(s -> s.startsWith("TemplateMod_LastHurtTime:"));
                    mob.m_20049_("TemplateMod_LastHurtTime:" + now);
                }
            }

            if (source.m_7639_() instanceof ServerPlayer attacker) {
                // Post-hit talent hooks: the attacker's hook runs before the victim's, and both
                // can fire for one hit between players.
                com.example.template.talent.TalentEventHandler.onPlayerAttack(attacker, entity, source, amount);
            }
            if (entity instanceof ServerPlayer player) {
                com.example.template.talent.TalentEventHandler.onPlayerHurtPost(player, source, amount);
            }
        }
    }

    /**
     * Kills credited to a ServerPlayer trigger onPlayerKill unless the victim has OwnerUUID in its
     * persistent data, so killing summoned minions grants no kill rewards.
     */
    @Inject(method = "die", at = @At("HEAD"))
    private void onDie(DamageSource source, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            // Check if the entity that died is a summoned minion
            boolean isSummoned = false;
            if (entity instanceof com.example.template.extension.EntityExtension summonedExt) {
                isSummoned = summonedExt.getPersistentData().m_128441_("OwnerUUID");
            }

            if (!isSummoned) {
                com.example.template.talent.TalentEventHandler.onPlayerKill(attacker, entity);
            }
        }
    }

    /**
     * Replaces the getRandomItems call in dropFromLootTable. Each path below must call
     * instance.m_287276_ itself, otherwise the entity drops nothing from its table; the minion
     * path returns early for exactly that reason.
     */
    @Redirect(method = "dropFromLootTable", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/storage/loot/LootTable;getRandomItems(Lnet/minecraft/world/level/storage/loot/LootParams;JLjava/util/function/Consumer;)V"))
    private void onGetRandomItems(LootTable instance, LootParams parameters, long seed, Consumer<ItemStack> consumer) {
        LivingEntity entity = (LivingEntity) (Object) this;

        // Prevent summoned minions from dropping loot
        if (entity instanceof com.example.template.extension.EntityExtension summonedExt) {
            if (summonedExt.getPersistentData().m_128441_("OwnerUUID")) {
                return; // Cancel loot generation
            }
        }

        // Entities that are not Mob instances roll their table unchanged and get no rarity bonus.
        if (!(entity instanceof net.minecraft.world.entity.Mob)) {
            instance.m_287276_(parameters, seed, consumer);
            return;
        }

        // Get Rarity
        com.example.template.monster.MonsterRarity rarity = com.example.template.monster.MonsterRarity.COMMON;
        for (String tag : entity.m_19880_()) {
            if (tag.startsWith("TemplateMod_Rarity:")) {
                 try {
                    String rarityName = tag.substring("TemplateMod_Rarity:".length()).trim().toUpperCase();
                    rarity = MonsterRarity.valueOf(rarityName);
                } catch (IllegalArgumentException e) {
                }
                break;
            }
        }

        // If Common, no bonus loot
        if (rarity == com.example.template.monster.MonsterRarity.COMMON) {
            instance.m_287276_(parameters, seed, consumer);
            return;
        }

        // Player-kill detection only decides the extra stones; the count multiplier applies either
        // way.
        boolean isPlayerKill = false;
        try {
            // Any exception from the parameter lookup is ignored and leaves isPlayerKill false, so
            // the fallback below decides.
            if (parameters.m_287267_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81456_) != null) {
                isPlayerKill = true;
            }
        } catch (Exception e) {
            // Ignore
        }

        // Fallback: the entity was recently hurt by a player
        if (!isPlayerKill && this.f_20889_ < 100 && this.f_20888_ != null) {
            isPlayerKill = true;
        }

        // Multiplier Logic
        float multiplier = 1.0f;
        // Multipliers are 1.5 for UNCOMMON and then double each step from RARE at 2 up to MYTHIC
        // at 16; COMMON falls to default but has already returned above.
        switch (rarity) {
            case UNCOMMON: multiplier = 1.5f; break;
            case RARE: multiplier = 2.0f; break;
            case EPIC: multiplier = 4.0f; break;
            case LEGENDARY: multiplier = 8.0f; break;
            case MYTHIC: multiplier = 16.0f; break;
            default: break;
        }

        // Capture for lambda
        final float finalMultiplier = multiplier;

        // Stacks whose registry namespace is puyu pass through unchanged. Other stacks are resized
        // in place by MonsterLevelHandler.applyMultiplier using the entity's random, and are
        // dropped entirely when the result is 0 or less.
        Consumer<ItemStack> lootInterceptor = stack -> {
            // Check Mod ID
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            boolean isModItem = id != null && id.m_135827_().equals("puyu");

            if (!isModItem) {
                // Apply Multiplier if it is NOT a mod item
                int originalCount = stack.m_41613_();
                int newCount = MonsterLevelHandler.applyMultiplier(originalCount, finalMultiplier, entity.m_217043_());

                if (newCount > 0) {
                    stack.m_41764_(newCount);
                    consumer.accept(stack);
                }
            } else {
                // Do not apply multiplier if it IS a mod item
                consumer.accept(stack);
            }
        };

        // The table is rolled once with the original seed and parameters; only the stack counts
        // differ.
        instance.m_287276_(parameters, seed, lootInterceptor);

        if (isPlayerKill) {
            // Stones go straight to the original consumer after the table loot, so their counts
            // are never multiplied.
            addExtraDrops(entity, rarity, consumer);
        }
    }

    /**
     * Counts by rarity: UNCOMMON gets only the 10% roll; RARE gets 1 upgrade stone; EPIC gets 3
     * upgrade and 1 refining; LEGENDARY gets 8 upgrade, 4 refining, 1 lucky and 1 lock; MYTHIC
     * gets 16 of each of the first two and 4 lucky and 4 lock. The roll adds 1 upgrade stone, so
     * MYTHIC with a lucky roll gives 17. Stacks are sent only with positive counts.
     */
    @Unique
    private void addExtraDrops(LivingEntity entity, com.example.template.monster.MonsterRarity rarity, Consumer<ItemStack> consumer) {
        RandomSource random = entity.m_217043_();

        // 武器升级石 (Weapon Upgrade Stone)
        int upgradeStoneCount = 0;
        // 10% base chance for every rarity
        if (random.m_188501_() < 0.1f) upgradeStoneCount++;

        switch (rarity) {
            case RARE: upgradeStoneCount++; break;
            case EPIC: upgradeStoneCount += 3; break;
            case LEGENDARY: upgradeStoneCount += 8; break;
            case MYTHIC: upgradeStoneCount += 16; break;
            default: break;
        }
        if (upgradeStoneCount > 0) {
            consumer.accept(new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get(), upgradeStoneCount));
        }

        // 精炼石 (Refining Stone)
        int refiningStoneCount = 0;
        switch (rarity) {
            case EPIC: refiningStoneCount++; break;
            case LEGENDARY: refiningStoneCount += 4; break;
            case MYTHIC: refiningStoneCount += 16; break;
            default: break;
        }
        if (refiningStoneCount > 0) {
            consumer.accept(new ItemStack(ModItems.REFINING_STONE.get(), refiningStoneCount));
        }

        // 完美石 (Lucky Stone)
        int luckyStoneCount = 0;
        switch (rarity) {
            case LEGENDARY: luckyStoneCount++; break;
            case MYTHIC: luckyStoneCount += 4; break;
            default: break;
        }
        if (luckyStoneCount > 0) {
            consumer.accept(new ItemStack(ModItems.LUCKY_STONE.get(), luckyStoneCount));
        }

        // 封锁石 (Lock Stone)
        int lockStoneCount = 0;
        switch (rarity) {
            case LEGENDARY: lockStoneCount++; break;
            case MYTHIC: lockStoneCount += 4; break;
            default: break;
        }
        if (lockStoneCount > 0) {
            consumer.accept(new ItemStack(ModItems.LOCK_STONE.get(), lockStoneCount));
        }
    }
}
