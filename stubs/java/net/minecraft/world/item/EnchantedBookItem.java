// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.EnchantedBookItem: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    /** Adds the enchantment to the book's StoredEnchantments list, keeping the higher level of one already there. */
    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        ListTag list = stack.m_41784_().m_128437_("StoredEnchantments", 10);
        String id = String.valueOf(BuiltInRegistries.f_256876_.m_7981_(instance.enchantment));
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128461_("id").equals(id)) {
                if (entry.m_128451_("lvl") < instance.level) entry.putShort("lvl", (short) instance.level);
                return;
            }
        }
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", id);
        entry.putShort("lvl", (short) instance.level);
        list.add(entry);
        stack.m_41784_().m_128365_("StoredEnchantments", list);
    }
}
