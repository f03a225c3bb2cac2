// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity: id, UUID, position, rotation, motion, fire, flags, name, tags and NBT; box and eyes from its type's size.
package net.minecraft.world.entity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements Nameable {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final int MAX_TAGS = 1024;

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    protected final RandomSource random = RandomSource.create();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    public float f_19789_;
    public int f_19797_;
    private int remainingFireTicks = -1;
    private boolean noGravity;
    private boolean invulnerable;
    private float maxUpStep;
    private boolean glowing;
    private boolean shiftKeyDown;
    private Component customName;
    private boolean customNameVisible;
    private final Set<String> tags = new HashSet<>();
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** getId */
    public int m_19879_() { return id; }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** level */
    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /** getServer */
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    /** getRandom */
    public RandomSource m_217043_() { return random; }

    /** damageSources */
    public DamageSources m_269291_() { return level.damageSources(); }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    // --- position, rotation, motion

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    /** getX */
    public double m_20185_() { return x; }

    /** getY */
    public double m_20186_() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** getEyeY */
    public double m_20188_() { return y + getEyeHeight(); }

    /** getEyePosition(partialTicks): the position is not interpolated here. */
    public Vec3 m_20299_(float partialTicks) { return new Vec3(x, m_20188_(), z); }

    public Vec3 getEyePosition() { return m_20299_(1.0F); }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** getXRot */
    public float m_146909_() { return xRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    /** getLookAngle: the view vector of the rotation, as vanilla's calculateViewVector. */
    public Vec3 m_20154_() { return calculateViewVector(xRot, yRot); }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * Mth.DEG_TO_RAD;
        float yaw = -yRot * Mth.DEG_TO_RAD;
        float cosYaw = Mth.cos(yaw);
        float sinYaw = Mth.sin(yaw);
        float cosPitch = Mth.cos(pitch);
        float sinPitch = Mth.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        updateOnGround();
    }

    public void setPos(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = Mth.clamp(xRot, -90.0F, 90.0F);
    }

    public void moveTo(double x, double y, double z) { m_6034_(x, y, z); }

    /** moveTo(Vec3) */
    public void m_20219_(Vec3 pos) { moveTo(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }

    /** setDeltaMovement(Vec3) */
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    /** onGround */
    public boolean m_20096_() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public void resetFallDistance() { this.f_19789_ = 0.0F; }

    /** With no physics here, an entity rests where it is put: on the ground when the block under its feet is not air. */
    protected void updateOnGround() {
        if (level != null) onGround = !level.m_8055_(BlockPos.containing(x, y - 1.0E-3, z)).m_60795_();
    }

    // --- size and distances

    /** The factor this entity's type size is scaled by (living entities: their scale). */
    protected float sizeScale() { return 1.0F; }

    public float getBbWidth() { return type.getWidth() * sizeScale(); }

    /** getBbHeight */
    public float m_20206_() { return type.getHeight() * sizeScale(); }

    public float getEyeHeight() { return m_20206_() * 0.85F; }

    /** getBoundingBox: the type's box standing at the position. */
    public AABB m_20191_() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    // --- flags

    /** setNoGravity */
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public boolean isNoGravity() { return noGravity; }

    /** setGlowingTag */
    public void m_146915_(boolean glowing) { this.glowing = glowing; }

    /** isInvisible: only an effect makes an entity invisible here (see LivingEntity). */
    public boolean m_20145_() { return false; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }

    /** isCrouching */
    public boolean m_6047_() { return m_6144_(); }

    /** isDiscrete: sneaking, as the name tag sees it. */
    public boolean m_20163_() { return m_6144_(); }

    /** isInWater: the in-memory world holds no water. */
    public boolean m_20069_() { return false; }

    /** isSpectator */
    public boolean m_5833_() { return false; }

    /** canChangeDimensions */
    public boolean m_6072_() { return true; }

    /** setMaxUpStep */
    public void m_274367_(float maxUpStep) { this.maxUpStep = maxUpStep; }

    public float maxUpStep() { return maxUpStep; }

    // --- fire

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // Unlike Minecraft, the fire time of a living entity is not shortened by Fire Protection
        // armor here.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    /**
     * Fire immunity is ignored here, so a fire-immune entity with fire ticks left counts as
     * burning; in Minecraft, isOnFire is false for a fire-immune entity.
     */
    public boolean isOnFire() { return remainingFireTicks > 0; }

    public boolean fireImmune() { return type.fireImmune(); }

    // --- name

    /** getName: the custom name, or the type's name. */
    @Override
    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }

    /** getDisplayName */
    @Override
    public Component m_5446_() {
        // Returned as is, unlike Minecraft, which styles the name with the team's formatting and
        // adds a hover event and insertion text.
        Component name = m_7755_();
        return name;
    }

    /** getCustomName */
    @Override
    public Component m_7770_() { return customName; }

    /** setCustomName */
    public void m_6593_(Component name) { this.customName = name; }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    public boolean isCustomNameVisible() { return customNameVisible; }

    // --- tags

    /** getTags */
    public Set<String> m_19880_() { return tags; }

    /** addTag */
    public boolean m_20049_(String tag) { return tags.size() < MAX_TAGS && tags.add(tag); }

    /** removeTag */
    public boolean m_20137_(String tag) { return tags.remove(tag); }

    // --- life

    public boolean isRemoved() { return removed; }

    public boolean isAlive() { return !removed; }

    /** discard: removed from its level. */
    public void m_146870_() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    /** Back in play after a change of level (a player keeps its object). */
    public void unsetRemoved() { removed = false; }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        return spawnAtLocation(stack, 0.0F);
    }

    /** Drops the stack as an item entity at this entity (nothing for an empty stack or on the client). */
    public ItemEntity spawnAtLocation(ItemStack stack, float offsetY) {
        if (stack.m_41619_() || level.m_5776_()) return null;
        ItemEntity item = new ItemEntity(level, x, y + offsetY, z, stack);
        item.setDefaultPickUpDelay();
        level.m_7967_(item);
        return item;
    }

    /** getArmorSlots */
    public Iterable<ItemStack> m_6168_() { return Collections.emptyList(); }

    /** hurt: a plain entity takes no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public boolean isInvulnerableTo(DamageSource source) {
        // Minecraft also lets damage from a creative-mode player through invulnerability; this
        // stub does not check for that.
        return removed || invulnerable && !source.isIn(DamageTypes.BYPASSES_INVULNERABILITY);
    }

    /** tick */
    public void m_8119_() {
        f_19797_++;
        updateOnGround();
        // Only the fire countdown from Minecraft's base tick is kept: there is no lava, water,
        // portal or fall handling here. On the client the fire is still counted down rather than
        // cleared.
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0 && !level.m_5776_()) m_6469_(m_269291_().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
    }

    // --- NBT

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Writes fewer keys than Minecraft: Air, PortalCooldown, Silent and TicksFrozen are not
        // saved.
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(new NumericTag(Tag.TAG_FLOAT, yRot));
        rotation.add(new NumericTag(Tag.TAG_FLOAT, xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.putUUID("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (glowing) tag.m_128379_("Glowing", true);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE);
        // Coordinates are set as they are read; Minecraft clamps them to the world limits and
        // rejects values that are not finite.
        if (pos.size() == 3) m_6034_(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        ListTag motion = tag.m_128437_("Motion", Tag.TAG_DOUBLE);
        // Motion components are used as saved, while Minecraft sets to zero any component whose
        // magnitude is over 10.
        if (motion.size() == 3) m_20334_(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        ListTag rotation = tag.m_128437_("Rotation", Tag.TAG_FLOAT);
        if (rotation.size() == 2) {
            yRot = ((NumericTag) rotation.get(0)).value().floatValue();
            xRot = ((NumericTag) rotation.get(1)).value().floatValue();
        }
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128425_("CustomName", Tag.TAG_STRING) ? Component.Serializer.m_130701_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        noGravity = tag.m_128471_("NoGravity");
        glowing = tag.m_128471_("Glowing");
        tags.clear();
        ListTag tagList = tag.m_128437_("Tags", Tag.TAG_STRING);
        for (int i = 0; i < tagList.size() && tags.size() < MAX_TAGS; i++) tags.add(tagList.m_128778_(i));
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(new NumericTag(Tag.TAG_DOUBLE, v));
        return list;
    }

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    @Override
    public String toString() {
        String levelName = level == null ? "~NULL~" : level.m_46472_().m_135782_().toString();
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]",
                getClass().getSimpleName(), m_7755_().getString(), id, levelName, x, y, z);
    }
}
