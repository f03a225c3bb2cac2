// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player: inventory, abilities, cooldowns, menus; attack and dig speed with Forge's events; PLAYER_POST after each tick.
package net.minecraft.world.entity.player;

import dev.architectury.event.events.common.TickEvent;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    private final Abilities abilities;
    private final ItemCooldowns cooldowns;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, String name) {
        this(level, name, null, null, null);
    }

    /** A player that shares another's inventory, abilities and cooldowns (the client's stand-in for the server's). */
    protected Player(Level level, String name, Inventory inventory, Abilities abilities, ItemCooldowns cooldowns) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = createPlayerUUID(name);
        this.inventory = inventory != null ? inventory : new Inventory(this);
        this.abilities = abilities != null ? abilities : new Abilities();
        this.cooldowns = cooldowns != null ? cooldowns : new ItemCooldowns();
        this.f_36095_ = new InventoryMenu(this.inventory);
        this.f_36096_ = this.f_36095_;
    }

    /** The offline-mode UUID of a player name. */
    public static UUID createPlayerUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.f_22281_, 1.0).add(Attributes.f_22279_, 0.1F)
                .add(Attributes.f_22283_).add(Attributes.f_22286_);
    }

    public String getScoreboardName() { return name; }

    /** getName */
    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    /** getCooldowns */
    public ItemCooldowns m_36335_() { return cooldowns; }

    /** isCreative */
    public abstract boolean m_7500_();

    /** isSpectator */
    @Override
    public abstract boolean m_5833_();

    /** onUpdateAbilities: the abilities object is shared with the client here, so there is nothing to send. */
    public void m_6885_() {
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.f_35934_ && !source.isIn(DamageTypes.BYPASSES_INVULNERABILITY);
    }

    @Override
    public float getEyeHeight() { return m_6047_() ? 1.27F : 1.62F; }

    /** A player's box keeps the player size whatever its scale (vanilla's Player.getDimensions). */
    @Override
    protected float sizeScale() { return 1.0F; }

    // --- equipment through the inventory

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.getSelected();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }

    @Override
    public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }

    /** addItem */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** drop(stack, includeThrowerName): thrown ahead of the player, into the level on the server side. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // includeThrowerName is ignored; vanilla records the thrower on the item when it is true.
        ItemEntity item = drop(stack, false);
        if (item != null && !m_9236_().m_5776_()) m_9236_().m_7967_(item);
        return item;
    }

    /** Dropped around the player into the level (inventory lost at death). */
    public ItemEntity dropAround(ItemStack stack) {
        ItemEntity item = drop(stack, true);
        if (item != null && !m_9236_().m_5776_()) m_9236_().m_7967_(item);
        return item;
    }

    /** The item entity a drop makes (not yet in the level), with vanilla's throw motion. */
    public ItemEntity drop(ItemStack stack, boolean dropAround) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3F, m_20189_(), stack);
        item.setPickUpDelay(40);
        if (dropAround) {
            float speed = random.m_188501_() * 0.5F;
            float angle = random.m_188501_() * ((float) Math.PI * 2.0F);
            item.m_20334_(-Mth.sin(angle) * speed, 0.2, Mth.cos(angle) * speed);
        } else {
            float sinPitch = Mth.sin(m_146909_() * Mth.DEG_TO_RAD);
            float cosPitch = Mth.cos(m_146909_() * Mth.DEG_TO_RAD);
            float sinYaw = Mth.sin(m_146908_() * Mth.DEG_TO_RAD);
            float cosYaw = Mth.cos(m_146908_() * Mth.DEG_TO_RAD);
            float spreadAngle = random.m_188501_() * ((float) Math.PI * 2.0F);
            float spread = 0.02F * random.m_188501_();
            item.m_20334_(-sinYaw * cosPitch * 0.3F + Math.cos(spreadAngle) * spread,
                    -sinPitch * 0.3F + 0.1F + (random.m_188501_() - random.m_188501_()) * 0.1F,
                    cosYaw * cosPitch * 0.3F + Math.sin(spreadAngle) * spread);
        }
        return item;
    }

    @Override
    protected void dropEquipment() {
        super.dropEquipment();
        inventory.dropAll();
    }

    // --- chat and menus

    /** displayClientMessage: with no screen, one line on stdout. */
    public void m_5661_(Component message, boolean actionBar) {
        // actionBar is ignored.
        System.out.println(getScoreboardName() + ": " + message.getString());
    }

    /** closeContainer: back to the inventory menu. */
    public void m_6915_() {
        f_36096_.removed(this);
        f_36096_ = f_36095_;
    }

    // --- combat and digging

    /** attack: ATTACK_DAMAGE, times the critical-hit multiplier when falling (Forge's CriticalHitEvent decides). */
    public void m_5706_(Entity target) {
        // Unlike Forge, no AttackEntityEvent is posted, and attack strength, enchantments,
        // knockback and sweeping play no part.
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (damage <= 0.0F) return;
        // Vanilla also needs a charged attack, no sprinting, no climbing and no vehicle for a
        // critical hit.
        boolean critical = f_19789_ > 0.0F && !m_20096_() && !m_20069_() && !m_21023_(MobEffects.f_19610_) && target instanceof LivingEntity;
        CriticalHitEvent hit = new CriticalHitEvent(this, target, critical ? 1.5F : 1.0F, critical);
        MinecraftForge.EVENT_BUS.post(hit);
        if (hit.getResult() == Event.Result.ALLOW || hit.getResult() == Event.Result.DEFAULT && critical) {
            damage *= hit.getDamageModifier();
        }
        target.m_6469_(m_269291_().m_269075_(this), damage);
    }

    /** hasCorrectToolForDrops: the block gives its drops to this player, by hand or with the held tool. */
    public boolean m_36298_(BlockState state) {
        return !state.requiresCorrectToolForDrops() || m_21205_().m_41720_().isCorrectToolForDrops(state);
    }

    /** getDestroySpeed: the held tool's speed, Haste and Mining Fatigue, slower in water and off the ground; then BreakSpeed. */
    public float m_36281_(BlockState state) {
        // Unlike vanilla, Efficiency and Conduit Power add nothing, and Aqua Affinity lifts no
        // slowdown.
        float speed = inventory.getDestroySpeed(state);
        if (m_21023_(MobEffects.f_19598_)) speed *= 1.0F + (float) (m_21124_(MobEffects.f_19598_).m_19564_() + 1) * 0.2F;
        if (m_21023_(MobEffects.f_19599_)) {
            float factor = switch (m_21124_(MobEffects.f_19599_).m_19564_()) {
                case 0 -> 0.3F;
                case 1 -> 0.09F;
                case 2 -> 0.0027F;
                default -> 8.1E-4F;
            };
            speed *= factor;
        }
        if (m_20069_()) speed /= 5.0F;
        if (!m_20096_()) speed /= 5.0F;
        // The position is always empty here; Forge passes the block's position when it has one.
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, Optional.empty());
        MinecraftForge.EVENT_BUS.post(event);
        return event.getNewSpeed();
    }

    // --- tick

    /** tick */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().m_5776_() && f_36096_ != null && !f_36096_.m_6875_(this)) {
            m_6915_();
            f_36096_ = f_36095_;
        }
        cooldowns.tick();
        TickEvent.PLAYER_POST.invoker().tick(this);
    }

    // --- NBT

    /** addAdditionalSaveData */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.save(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.selected);
        abilities.addSaveData(tag);
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setUUID(createPlayerUUID(name));
        inventory.load(tag.m_128437_("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.m_128451_("SelectedItemSlot");
        abilities.loadSaveData(tag);
    }
}
