// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.EnchantmentHelper: the enchanting table's choice.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** Every enchantment whose cost range holds the power gives its highest such level; one is picked, and more while the random allows. */
    public static List<EnchantmentInstance> m_220297_(RandomSource random, ItemStack stack, int power, boolean treasure) {
        List<EnchantmentInstance> available = new ArrayList<>();
        for (Enchantment e : BuiltInRegistries.f_256876_) {
            if (e.isTreasureOnly() && !treasure) continue;
            for (int level = e.m_6586_(); level >= 1; level--) {
                if (power >= e.getMinCost(level) && power <= e.getMaxCost(level) + 20) {
                    available.add(new EnchantmentInstance(e, level));
                    break;
                }
            }
        }
        List<EnchantmentInstance> chosen = new ArrayList<>();
        while (!available.isEmpty()) {
            chosen.add(available.remove(random.m_188503_(available.size())));
            if (random.m_188503_(50) > power) break;
            power /= 2;
        }
        return chosen;
    }
}
