// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: attributes, health, effects, equipment modifiers, hurt/die with Architectury's events, loot, line of sight, knockback.
package net.minecraft.world.entity;

import dev.architectury.event.events.common.EntityEvent;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Health, attributes, effects, equipment modifiers and item use are kept here; on the server each
 * tick updates the equipment modifiers and then the effects, and hurt passes damage through
 * shield, armour, resistance and absorption before death drops loot. Unlike Minecraft, getScale is
 * fixed at 1 even for babies.
 */
public abstract class LivingEntity extends Entity {
    /** The attribute modifier each vanilla effect applies per level (vanilla's MobEffect.addAttributeModifier). */
    private static final Map<MobEffect, EffectModifier> EFFECT_MODIFIERS = Map.of(
            MobEffects.f_19596_, new EffectModifier(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2F, AttributeModifier.Operation.MULTIPLY_TOTAL),
            MobEffects.f_19597_, new EffectModifier(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15F, AttributeModifier.Operation.MULTIPLY_TOTAL),
            MobEffects.f_19598_, new EffectModifier(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1F, AttributeModifier.Operation.MULTIPLY_TOTAL),
            MobEffects.f_19599_, new EffectModifier(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1F, AttributeModifier.Operation.MULTIPLY_TOTAL),
            MobEffects.f_19600_, new EffectModifier(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION),
            MobEffects.f_19613_, new EffectModifier(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION),
            MobEffects.f_19621_, new EffectModifier(Attributes.f_22286_, "03C3C89D-7037-4B42-869F-B146BCB64D2E", 1.0, AttributeModifier.Operation.ADDITION));

    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    private float health;
    private float absorptionAmount;
    protected boolean dead;
    public int hurtTime;
    protected Player f_20888_;
    protected int f_20889_;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemTicks;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = type.getDefaultAttributes().createInstances();
        this.health = m_21233_();
        m_274367_(0.6F);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.f_22284_).add(Attributes.f_22285_);
    }

    // --- attributes

    /** getAttribute: null when this entity has no such attribute. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return require(attribute).getValue();
    }

    public double getAttributeBaseValue(Attribute attribute) {
        return require(attribute).getBaseValue();
    }

    private AttributeInstance require(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance;
    }

    /** Takes over another living entity's attributes, effects and health (the client's player following the server's). */
    public void copyLivingStateFrom(LivingEntity source) {
        for (AttributeInstance from : source.attributes.values()) {
            AttributeInstance to = attributes.get(from.getAttribute());
            if (to == null) continue;
            to.m_22100_(from.getBaseValue());
            for (AttributeModifier modifier : List.copyOf(to.getModifiers())) to.m_22120_(modifier.m_22209_());
            for (AttributeModifier modifier : from.getModifiers()) {
                if (from.isPermanent(modifier.m_22209_())) to.m_22125_(modifier);
                else to.m_22118_(modifier);
            }
        }
        activeEffects.clear();
        for (MobEffectInstance e : source.activeEffects.values()) {
            activeEffects.put(e.m_19544_(), new MobEffectInstance(e.m_19544_(), e.m_19557_(), e.m_19564_(), e.m_19571_(), e.m_19572_(), e.m_19575_()));
        }
        health = source.health;
        absorptionAmount = source.absorptionAmount;
        dead = source.dead;
    }

    // --- health

    /** getHealth */
    public float m_21223_() { return health; }

    /** setHealth: clamped to 0..max health. */
    public void m_21153_(float value) {
        this.health = Mth.clamp(value, 0.0F, m_21233_());
    }

    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** heal */
    public void m_5634_(float amount) {
        float current = m_21223_();
        if (current > 0.0F) m_21153_(current + amount);
    }

    /** getAbsorptionAmount */
    public float m_6103_() { return absorptionAmount; }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }

    public boolean isDeadOrDying() { return m_21223_() <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && m_21223_() > 0.0F; }

    /** getScale */
    public float m_6134_() { return 1.0F; }

    @Override
    protected float sizeScale() { return m_6134_(); }

    /** getMobType */
    public MobType m_6336_() { return MobType.UNDEFINED; }

    /** getArmorValue */
    public int m_21230_() { return Mth.floor(m_21133_(Attributes.f_22284_)); }

    // --- effects

    /** addEffect: a new effect, or the stronger/longer of the old and the new one. */
    public boolean m_7292_(MobEffectInstance effect) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            // Minecraft changes effect attribute modifiers only on the server; here they are
            // applied on either side.
            applyEffectModifiers(effect);
            return true;
        }
        if (old.update(effect)) {
            applyEffectModifiers(old);
            return true;
        }
        return false;
    }

    public boolean canBeAffected(MobEffectInstance effect) {
        if (m_6336_() == MobType.f_21641_) {
            MobEffect e = effect.m_19544_();
            return e != MobEffects.f_19605_ && e != MobEffects.f_19614_;
        }
        return true;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) removeEffectModifiers(effect);
        return removed != null;
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    /**
     * Only the seven effects in the table change attributes, and none touches maximum health, so
     * Minecraft's health boost changes nothing here.
     */
    private void applyEffectModifiers(MobEffectInstance effect) {
        EffectModifier m = EFFECT_MODIFIERS.get(effect.m_19544_());
        if (m == null) return;
        AttributeInstance instance = m_21051_(m.attribute());
        if (instance == null) return;
        instance.m_22120_(m.id());
        instance.m_22118_(new AttributeModifier(m.id(), BuiltInRegistries.MOB_EFFECT.m_7981_(effect.m_19544_()) + " " + effect.m_19564_(),
                m.amount() * (effect.m_19564_() + 1), m.operation()));
    }

    private void removeEffectModifiers(MobEffect effect) {
        EffectModifier m = EFFECT_MODIFIERS.get(effect);
        if (m == null) return;
        AttributeInstance instance = m_21051_(m.attribute());
        if (instance != null) instance.m_22120_(m.id());
    }

    /** One tick of every effect: the periodic ones act (regeneration, poison, wither), then they count down. */
    protected void tickEffects() {
        for (MobEffectInstance effect : List.copyOf(activeEffects.values())) {
            if (activeEffects.get(effect.m_19544_()) != effect) continue;
            applyEffectTick(effect, effect.isInfiniteDuration() ? f_19797_ : effect.m_19557_());
            if (!effect.tick() && activeEffects.get(effect.m_19544_()) == effect) {
                activeEffects.remove(effect.m_19544_());
                removeEffectModifiers(effect.m_19544_());
            }
        }
    }

    /**
     * Only these three effects act per tick; Minecraft's other periodic ones, such as hunger or
     * saturation, do nothing here.
     */
    private void applyEffectTick(MobEffectInstance effect, int duration) {
        MobEffect type = effect.m_19544_();
        int amplifier = effect.m_19564_();
        if (type == MobEffects.f_19605_) {
            if (isEffectTick(duration, 50 >> amplifier) && m_21223_() < m_21233_()) m_5634_(1.0F);
        } else if (type == MobEffects.f_19614_) {
            if (isEffectTick(duration, 25 >> amplifier) && m_21223_() > 1.0F) m_6469_(m_269291_().m_269425_(), 1.0F);
        } else if (type == MobEffects.f_19615_) {
            if (isEffectTick(duration, 40 >> amplifier)) m_6469_(m_269291_().wither(), 1.0F);
        }
    }

    private static boolean isEffectTick(int duration, int interval) {
        return interval <= 0 || duration % interval == 0;
    }

    @Override
    public boolean m_20145_() {
        return super.m_20145_() || m_21023_(MobEffects.f_19609_);
    }

    // --- equipment

    /** getItemBySlot */
    public abstract ItemStack m_6844_(EquipmentSlot slot);

    /** setItemSlot */
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    /** getArmorSlots */
    @Override
    public abstract Iterable<ItemStack> m_6168_();

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** The equipment's attribute modifiers follow what is worn and held (vanilla's detectEquipmentUpdates). */
    public void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            if (old.m_41613_() == now.m_41613_() && ItemStack.isSameItemSameTags(old, now)) continue;
            if (!old.m_41619_()) {
                old.m_41638_(slot).forEach((attribute, modifier) -> {
                    AttributeInstance instance = m_21051_(attribute);
                    if (instance != null) instance.m_22120_(modifier.m_22209_());
                });
            }
            if (!now.m_41619_()) {
                now.m_41638_(slot).forEach((attribute, modifier) -> {
                    AttributeInstance instance = m_21051_(attribute);
                    if (instance != null) {
                        instance.m_22120_(modifier.m_22209_());
                        instance.m_22118_(modifier);
                    }
                });
            }
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !isUsingItem()) {
            useItem = stack;
            usedHand = hand;
            // Unlike Minecraft, no use duration counts down: the item stays in use until
            // stopUsingItem or a hand change, and never finishes, so nothing is eaten or released
            // here.
            useItemTicks = 0;
        }
    }

    public boolean isUsingItem() { return !useItem.m_41619_(); }

    public void stopUsingItem() {
        useItem = ItemStack.f_41583_;
        useItemTicks = 0;
    }

    /** isBlocking: raising a shield for at least 5 ticks. */
    public boolean m_21254_() {
        // Only a ShieldItem blocks; Minecraft accepts any item whose use animation is blocking.
        return isUsingItem() && useItem.m_41720_() instanceof ShieldItem && useItemTicks >= 5;
    }

    /** Whether a raised shield faces where the damage comes from. */
    protected boolean isDamageSourceBlocked(DamageSource source) {
        // Minecraft also lets damage types tagged to bypass shields, and piercing arrows, past a
        // raised shield; no such check is made here.
        if (!m_21254_()) return false;
        Vec3 from = source.getSourcePosition();
        if (from == null) return false;
        Vec3 view = calculateViewVector(0.0F, m_146908_());
        Vec3 toThis = m_20182_().m_82546_(from);
        toThis = new Vec3(toThis.f_82479_, 0.0, toThis.f_82481_).m_82541_();
        return toThis.m_82526_(view) < 0.0;
    }

    // --- combat

    /** getBrain */
    public Brain<?> m_6274_() { return brain; }

    /** getLastHurtByMob */
    public LivingEntity m_21188_() { return lastHurtByMob; }

    /** setLastHurtByMob */
    public void m_6703_(LivingEntity entity) {
        this.lastHurtByMob = entity;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    /** hurt */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).isFalse()) return false;
        if (isInvulnerableTo(source)) return false;
        if (m_9236_().m_5776_()) return false;
        if (isDeadOrDying()) return false;
        if (source.isIn(DamageTypes.IS_FIRE) && m_21023_(MobEffects.f_19607_)) return false;
        boolean blocked = false;
        if (amount > 0.0F && isDamageSourceBlocked(source)) {
            // Blocking only zeroes the damage; Minecraft also knocks a direct living attacker back
            // and wears a player's shield.
            amount = 0.0F;
            blocked = true;
        }
        // No invulnerability ticks are kept: in Minecraft a second hit within the next ten ticks
        // deals only what exceeds the previous one, but here every hit deals its full amount.
        hurtTime = 10;
        actuallyHurt(source, amount);
        Entity attacker = source.m_7639_();
        if (attacker != null) {
            if (attacker instanceof LivingEntity living) m_6703_(living);
            if (attacker instanceof Player player) {
                f_20889_ = 100;
                f_20888_ = player;
            }
            if (!source.isIn(DamageTypes.IS_EXPLOSION)) {
                double dx = attacker.m_20185_() - m_20185_();
                double dz = attacker.m_20189_() - m_20189_();
                while (dx * dx + dz * dz < 1.0E-4) {
                    dx = (random.m_188500_() - random.m_188500_()) * 0.01;
                    dz = (random.m_188500_() - random.m_188500_()) * 0.01;
                }
                m_147240_(0.4F, dx, dz);
            }
        }
        // No totem check: in Minecraft a totem of undying in either hand cancels the death at this
        // point.
        if (isDeadOrDying()) m_6667_(source);
        boolean hurt = !blocked || amount > 0.0F;
        return hurt;
    }

    /** Armour, resistance, then absorption take their share; the rest comes off the health. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || amount <= 0.0F) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float rest = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - rest));
        if (rest != 0.0F) m_21153_(m_21223_() - rest);
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        // Armour loses no durability here, unlike Minecraft's hurtArmor call at this step.
        if (source.isIn(DamageTypes.BYPASSES_ARMOR)) return amount;
        float armor = (float) m_21230_();
        float toughness = (float) m_21133_(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float absorbed = Mth.clamp(armor - amount / f, armor * 0.2F, 20.0F);
        return amount * (1.0F - absorbed / 25.0F);
    }

    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        if (source.isIn(DamageTypes.BYPASSES_EFFECTS)) return amount;
        if (m_21023_(MobEffects.f_19606_) && !source.isIn(DamageTypes.BYPASSES_RESISTANCE)) {
            int reduction = (m_21124_(MobEffects.f_19606_).m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - reduction) / 25.0F, 0.0F);
        }
        // Protection enchantments do not reduce damage here, unlike Minecraft's magic absorb step.
        return amount <= 0.0F ? 0.0F : amount;
    }

    /** knockback(strength, x, z): pushed away from (x, z), less with knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_,
                m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0 - push.f_82481_);
    }

    /** hasLineOfSight: no block between the eyes (within 128 blocks); the client's level is the same world as its server level. */
    public boolean m_142582_(Entity other) {
        if (!other.m_9236_().m_46472_().equals(m_9236_().m_46472_())) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.distanceToSqr(from) > 128.0 * 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // --- death and loot

    /** die */
    public void m_6667_(DamageSource source) {
        if (EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) return;
        if (isRemoved() || dead) return;
        dead = true;
        if (!m_9236_().m_5776_()) {
            dropAllDeathLoot(source);
            // A mob is removed at once; Minecraft leaves a dead mob for a 20-tick death animation
            // first.
            if (!(this instanceof Player)) m_146870_();
        }
    }

    protected void dropAllDeathLoot(DamageSource source) {
        boolean recentlyHit = f_20889_ > 0;
        m_7625_(source, recentlyHit);
        // Looting is always 0, and Minecraft's doMobLoot game rule and experience drop are not
        // handled here.
        dropCustomDeathLoot(source, 0, recentlyHit);
        dropEquipment();
    }

    /** dropFromLootTable */
    protected void m_7625_(DamageSource source, boolean recentlyHit) {
        MinecraftServer server = m_20194_();
        if (server == null) return;
        LootTable table = server.m_278653_().m_278676_(getLootTable());
        LootParams.Builder builder = new LootParams.Builder((ServerLevel) m_9236_())
                .m_287286_(LootContextParams.f_81455_, this)
                .m_287286_(LootContextParams.f_81460_, m_20182_())
                .m_287286_(LootContextParams.DAMAGE_SOURCE, source)
                .withOptionalParameter(LootContextParams.KILLER_ENTITY, source.m_7639_())
                .withOptionalParameter(LootContextParams.DIRECT_KILLER_ENTITY, source.m_7640_());
        // The player's luck is not added to the roll, unlike Minecraft's withLuck.
        if (recentlyHit && f_20888_ != null) builder = builder.m_287286_(LootContextParams.f_81456_, f_20888_);
        LootParams params = builder.m_287235_(LootContextParamSets.ENTITY);
        table.m_287276_(params, 0L, this::spawnAtLocation);
    }

    /** Drops beyond the loot table (a mob's equipment). */
    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** Drops what the entity carries regardless of the loot rules (a player's inventory). */
    protected void dropEquipment() {
    }

    public ResourceLocation getLootTable() {
        return m_6095_().getDefaultLootTable();
    }

    // --- tick

    /** tick */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().m_5776_()) {
            detectEquipmentUpdates();
            tickEffects();
            if (f_20889_ > 0) --f_20889_;
            else f_20888_ = null;
            if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || f_19797_ - lastHurtByMobTimestamp > 100)) m_6703_(null);
            if (m_21223_() > m_21233_()) m_21153_(m_21233_());
            brain.tick();
        }
        if (hurtTime > 0) hurtTime--;
        if (isUsingItem()) {
            if (m_21120_(usedHand).m_41720_() == useItem.m_41720_()) {
                useItem = m_21120_(usedHand);
                useItemTicks++;
            } else {
                stopUsingItem();
            }
        }
    }

    // --- NBT

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", m_6103_());
        tag.putShort("HurtTime", (short) hurtTime);
        ListTag attributeList = new ListTag();
        for (AttributeInstance instance : attributes.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", String.valueOf(BuiltInRegistries.f_256951_.m_7981_(instance.getAttribute())));
            entry.m_128347_("Base", instance.getBaseValue());
            ListTag modifiers = new ListTag();
            for (AttributeModifier modifier : instance.getModifiers()) {
                if (instance.isPermanent(modifier.m_22209_())) modifiers.add(modifier.m_22219_());
            }
            if (!modifiers.isEmpty()) entry.m_128365_("Modifiers", modifiers);
            attributeList.add(entry);
        }
        // Brain memories, death time and the hurt-by timestamp are not saved, though Minecraft
        // writes them.
        tag.m_128365_("Attributes", attributeList);
        if (!activeEffects.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance effect : activeEffects.values()) {
                ResourceLocation id = BuiltInRegistries.MOB_EFFECT.m_7981_(effect.m_19544_());
                if (id == null) continue;
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("forge:id", id.toString());
                entry.putByte("Amplifier", (byte) effect.m_19564_());
                entry.m_128405_("Duration", effect.m_19557_());
                entry.m_128379_("Ambient", effect.m_19571_());
                entry.m_128379_("ShowParticles", effect.m_19572_());
                entry.m_128379_("ShowIcon", effect.m_19575_());
                effects.add(entry);
            }
            tag.m_128365_("ActiveEffects", effects);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        ListTag attributeList = tag.m_128437_("Attributes", Tag.TAG_COMPOUND);
        for (int i = 0; i < attributeList.size(); i++) {
            CompoundTag entry = attributeList.m_128728_(i);
            Attribute attribute = BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation(entry.m_128461_("Name")));
            AttributeInstance instance = attribute == null ? null : attributes.get(attribute);
            if (instance == null) continue;
            instance.m_22100_(entry.m_128459_("Base"));
            ListTag modifiers = entry.m_128437_("Modifiers", Tag.TAG_COMPOUND);
            for (int j = 0; j < modifiers.size(); j++) {
                AttributeModifier modifier = AttributeModifier.load(modifiers.m_128728_(j));
                if (modifier == null) continue;
                instance.m_22120_(modifier.m_22209_());
                instance.m_22125_(modifier);
            }
        }
        ListTag effects = tag.m_128437_("ActiveEffects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            CompoundTag entry = effects.m_128728_(i);
            MobEffect effect = BuiltInRegistries.MOB_EFFECT.m_7745_(new ResourceLocation(entry.m_128461_("forge:id")));
            if (effect == null) continue;
            MobEffectInstance instance = new MobEffectInstance(effect, entry.m_128451_("Duration"), entry.getByte("Amplifier"),
                    entry.m_128471_("Ambient"), entry.m_128471_("ShowParticles"), entry.m_128471_("ShowIcon"));
            activeEffects.put(effect, instance);
            applyEffectModifiers(instance);
        }
        if (tag.m_128425_("Health", Tag.TAG_ANY_NUMERIC)) m_21153_(tag.m_128457_("Health"));
        hurtTime = tag.m_128451_("HurtTime");
    }

    private record EffectModifier(Attribute attribute, UUID id, double amount, AttributeModifier.Operation operation) {
        EffectModifier(Attribute attribute, String id, double amount, AttributeModifier.Operation operation) {
            this(attribute, UUID.fromString(id), amount, operation);
        }
    }
}
