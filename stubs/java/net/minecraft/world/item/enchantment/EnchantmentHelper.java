// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.EnchantmentHelper: only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import java.util.List;

public class EnchantmentHelper {
    public static List<EnchantmentInstance> m_220297_(RandomSource p0, ItemStack p1, int p2, boolean p3) { return null; }
}
