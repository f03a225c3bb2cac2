// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.Enchantments: a few vanilla enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only seven are registered, so other Minecraft enchantments are absent; none carries Minecraft's
 * rarity, category or slots.
 */
public class Enchantments {
    public static final Enchantment ALL_DAMAGE_PROTECTION = register("protection", 4, false);
    public static final Enchantment SHARPNESS = register("sharpness", 5, false);
    public static final Enchantment BLOCK_EFFICIENCY = register("efficiency", 5, false);
    public static final Enchantment UNBREAKING = register("unbreaking", 3, false);
    public static final Enchantment BLOCK_FORTUNE = register("fortune", 3, false);
    public static final Enchantment POWER_ARROWS = register("power", 5, false);
    public static final Enchantment MENDING = register("mending", 1, true);

    private static Enchantment register(String id, int maxLevel, boolean treasure) {
        return BuiltInRegistries.f_256876_.register(new ResourceLocation(id), new Enchantment(maxLevel, treasure));
    }
}
