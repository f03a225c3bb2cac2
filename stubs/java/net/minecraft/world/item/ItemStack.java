// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack: item, count, tag, damage, hover name,
// attribute modifiers (from the tag's AttributeModifiers when present) and the tooltip.
package net.minecraft.world.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import dev.architectury.event.events.client.ClientTooltipEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item.canBeDepleted()) setDamageValue(getDamageValue());
    }

    public static ItemStack of(CompoundTag tag) {
        // A malformed id throws here; Minecraft's ItemStack.of catches the failure, logs it and
        // gives the empty stack.
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(tag.m_128461_("id")));
        ItemStack stack = new ItemStack(item, tag.getByte("Count"));
        if (tag.m_128425_("tag", 10)) stack.tag = tag.m_128469_("tag").m_6426_();
        return stack;
    }

    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
        out.putByte("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int n) {
        m_41764_(count + n);
    }

    public void m_41774_(int n) {
        m_41764_(count - n);
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!m_41763_() || !isDamaged());
    }

    public ItemStack m_41620_(int n) {
        int taken = Math.min(n, count);
        ItemStack copy = m_41777_();
        copy.m_41764_(taken);
        m_41774_(taken);
        return copy;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }

    // --- durability

    public boolean m_41763_() {
        if (m_41619_() || m_41720_().getMaxDamage() <= 0) return false;
        return !m_41782_() || !tag.m_128471_("Unbreakable");
    }

    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    public int getDamageValue() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void setDamageValue(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public boolean isDamaged() {
        return m_41763_() && getDamageValue() > 0;
    }

    // --- names

    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            // Bad JSON throws here; Minecraft catches it, drops the stored Name and falls back to
            // the item's name.
            MutableComponent name = Component.Serializer.m_130701_(display.m_128461_("Name"));
            if (name != null) return name;
        }
        return m_41720_().getDescription();
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        if (name != null) display.m_128359_("Name", Component.Serializer.m_130703_(name));
        else display.m_128473_("Name");
        tag.m_128365_("display", display);
        return this;
    }

    // --- attributes

    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        if (m_41782_() && tag.m_128425_("AttributeModifiers", 9)) {
            Multimap<Attribute, AttributeModifier> map = HashMultimap.create();
            ListTag list = tag.m_128437_("AttributeModifiers", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                if (entry.m_128425_("Slot", 8) && !entry.m_128461_("Slot").equals(slot.m_20751_())) continue;
                // A malformed AttributeName throws here, where Minecraft parses it leniently and
                // skips the entry.
                Attribute attribute = BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation(entry.m_128461_("AttributeName")));
                AttributeModifier modifier = AttributeModifier.load(entry);
                if (attribute != null && modifier != null && modifier.m_22209_().getLeastSignificantBits() != 0L
                        && modifier.m_22209_().getMostSignificantBits() != 0L) map.put(attribute, modifier);
            }
            return map;
        }
        return m_41720_().m_7167_(slot);
    }

    public float getDestroySpeed(BlockState state) {
        return m_41720_().getDestroySpeed(this, state);
    }

    // --- tooltip

    /** The hover text as the client builds it: name, the item's own lines, the modifiers by slot, then the listeners of ClientTooltipEvent.ITEM. */
    public List<Component> getTooltipLines(Player player, TooltipFlag flag) {
        // Fewer lines than Minecraft: no italic for a custom name, and no enchantments, lore,
        // Unbreakable, HideFlags handling or, in advanced mode, durability and item id.
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237119_().m_7220_(m_41786_()).m_130940_(m_41720_().getRarity().color));
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Multimap<Attribute, AttributeModifier> modifiers = m_41638_(slot);
            if (modifiers.isEmpty()) continue;
            lines.add(Component.m_237119_());
            lines.add(Component.m_237115_("item.modifiers." + slot.m_20751_()).m_130940_(ChatFormatting.GRAY));
            for (Map.Entry<Attribute, Collection<AttributeModifier>> e : modifiers.asMap().entrySet()) {
                for (AttributeModifier modifier : e.getValue()) {
                    double amount = modifier.m_22218_();
                    boolean base = false;
                    if (player != null && modifier.m_22209_().equals(BASE_ATTACK_DAMAGE_UUID)) {
                        // Minecraft also adds the stack's enchantment damage bonus to this base
                        // value.
                        amount += player.getAttributeBaseValue(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
                        base = true;
                    } else if (player != null && modifier.m_22209_().equals(BASE_ATTACK_SPEED_UUID)) {
                        amount += player.getAttributeBaseValue(net.minecraft.world.entity.ai.attributes.Attributes.f_22283_);
                        base = true;
                    }
                    // Minecraft also shows knockback resistance added values times ten; here they
                    // show as stored.
                    double shown = modifier.m_22217_() == AttributeModifier.Operation.ADDITION ? amount : amount * 100.0;
                    String number = shown % 1.0 == 0 ? String.valueOf((long) shown) : String.valueOf(Math.round(shown * 100) / 100.0);
                    Component name = Component.m_237115_(e.getKey().m_22087_());
                    int op = modifier.m_22217_().ordinal();
                    if (base) lines.add(Component.m_237113_(" ").m_7220_(Component.m_237110_("attribute.modifier.equals." + op, number, name)).m_130940_(ChatFormatting.DARK_GREEN));
                    else if (amount > 0) lines.add(Component.m_237110_("attribute.modifier.plus." + op, number, name).m_130940_(ChatFormatting.BLUE));
                    else if (amount < 0) lines.add(Component.m_237110_("attribute.modifier.take." + op, number.replace("-", ""), name).m_130940_(ChatFormatting.RED));
                }
            }
        }
        ClientTooltipEvent.ITEM.invoker().append(this, lines, flag);
        return lines;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
