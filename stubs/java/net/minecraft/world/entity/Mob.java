// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Mob: hand and armour slots with drop chances, a target, a navigation, persistence, finalizeSpawn.
package net.minecraft.world.entity;

import java.util.Arrays;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity implements Targeting {
    public static final float DEFAULT_EQUIPMENT_DROP_CHANCE = 0.085F;
    private final NonNullList<ItemStack> handItems = NonNullList.m_122780_(2, ItemStack.f_41583_);
    private final NonNullList<ItemStack> armorItems = NonNullList.m_122780_(4, ItemStack.f_41583_);
    protected final float[] handDropChances = new float[2];
    protected final float[] armorDropChances = new float[4];
    private final PathNavigation navigation;
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        Arrays.fill(handDropChances, DEFAULT_EQUIPMENT_DROP_CHANCE);
        Arrays.fill(armorDropChances, DEFAULT_EQUIPMENT_DROP_CHANCE);
        this.navigation = new PathNavigation();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.f_22277_, 16.0).add(Attributes.f_22282_);
    }

    // --- equipment

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems.get(slot.m_20749_()) : armorItems.get(slot.m_20749_());
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems.set(slot.m_20749_(), stack);
        else armorItems.set(slot.m_20749_(), stack);
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return armorItems;
    }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handDropChances[slot.m_20749_()] = chance;
        else armorDropChances[slot.m_20749_()] = chance;
    }

    public float getEquipmentDropChance(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handDropChances[slot.m_20749_()] : armorDropChances[slot.m_20749_()];
    }

    /** Equipment drops when a player had hit the mob (or the chance is over 1), worn down unless it always drops. */
    @Override
    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {
        super.dropCustomDeathLoot(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = getEquipmentDropChance(slot);
            boolean always = chance > 1.0F;
            // Unlike Minecraft's Mob, this stub does not skip stacks carrying Curse of Vanishing,
            // so such equipment can drop here.
            if (!stack.m_41619_() && (recentlyHit || always) && Math.max(random.m_188501_() - looting * 0.01F, 0.0F) < chance) {
                if (!always && stack.m_41763_()) {
                    int max = stack.m_41776_();
                    stack.setDamageValue(max - random.m_188503_(1 + random.m_188503_(Math.max(max - 3, 1))));
                }
                spawnAtLocation(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // --- target, navigation, persistence

    /** getTarget */
    @Override
    public LivingEntity m_5448_() { return target; }

    /** setTarget */
    public void m_6710_(LivingEntity target) { this.target = target; }

    /** getNavigation */
    public PathNavigation m_21573_() { return navigation; }

    /** setPersistenceRequired */
    public void m_21530_() { this.persistenceRequired = true; }

    /** finalizeSpawn: a random follow-range bonus, then the default equipment of the kind. */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData groupData, CompoundTag tag) {
        RandomSource random = level.getLevel().m_213780_();
        AttributeInstance followRange = m_21051_(Attributes.f_22277_);
        if (followRange != null) {
            followRange.m_22125_(new AttributeModifier("Random spawn bonus", random.m_216328_(0.0, 0.11485), AttributeModifier.Operation.MULTIPLY_BASE));
        }
        // Minecraft's Mob.finalizeSpawn does not call populateDefaultEquipmentSlots itself
        // (subclasses such as skeletons and zombies do) and gives a 5% chance to be left-handed;
        // this stub calls it for every mob and never makes one left-handed.
        populateDefaultEquipmentSlots(random, difficulty);
        return groupData;
    }

    /** The equipment a kind of mob spawns with (a skeleton's bow...). */
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
    }

    // --- NBT

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("ArmorItems", saveItems(armorItems));
        tag.m_128365_("HandItems", saveItems(handItems));
        tag.m_128365_("ArmorDropChances", saveFloats(armorDropChances));
        tag.m_128365_("HandDropChances", saveFloats(handDropChances));
        // Minecraft's Mob also writes keys such as CanPickUpLoot, LeftHanded and NoAI, which this
        // stub neither saves nor loads.
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        loadItems(tag.m_128437_("ArmorItems", Tag.TAG_COMPOUND), armorItems);
        loadItems(tag.m_128437_("HandItems", Tag.TAG_COMPOUND), handItems);
        loadFloats(tag.m_128437_("ArmorDropChances", Tag.TAG_FLOAT), armorDropChances);
        loadFloats(tag.m_128437_("HandDropChances", Tag.TAG_FLOAT), handDropChances);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }

    private static ListTag saveItems(NonNullList<ItemStack> items) {
        ListTag list = new ListTag();
        for (ItemStack stack : items) list.add(stack.m_41619_() ? new CompoundTag() : stack.save(new CompoundTag()));
        return list;
    }

    private static void loadItems(ListTag list, NonNullList<ItemStack> items) {
        for (int i = 0; i < items.size() && i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            items.set(i, entry.m_128456_() ? ItemStack.f_41583_ : ItemStack.of(entry));
        }
    }

    private static ListTag saveFloats(float[] values) {
        ListTag list = new ListTag();
        for (float v : values) list.add(new NumericTag(Tag.TAG_FLOAT, v));
        return list;
    }

    private static void loadFloats(ListTag list, float[] values) {
        for (int i = 0; i < values.length && i < list.size(); i++) values[i] = ((NumericTag) list.get(i)).value().floatValue();
    }
}
