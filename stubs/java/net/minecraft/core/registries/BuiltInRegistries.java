// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.BuiltInRegistries: the game's registries.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Holds eight registries, far fewer than vanilla's built-in set; particle types, for instance,
 * have none here.
 */
public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, MappedRegistry<?>> BY_KEY = new HashMap<>();
    public static final MappedRegistry<Enchantment> f_256876_ = create(Registries.ENCHANTMENT, null);
    public static final MappedRegistry<Attribute> f_256951_ = create(Registries.ATTRIBUTE, null);
    public static final MappedRegistry<Item> f_257033_ = create(Registries.f_256913_, new ResourceLocation("air"));
    public static final MappedRegistry<Block> BLOCK = create(Registries.f_256747_, new ResourceLocation("air"));
    public static final MappedRegistry<MobEffect> MOB_EFFECT = create(Registries.f_256929_, null);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE, new ResourceLocation("pig"));
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.f_256922_, null);
    public static final MappedRegistry<MenuType<?>> MENU = create(Registries.f_256798_, null);

    private static <T> MappedRegistry<T> create(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, defaultId);
        BY_KEY.put(key, registry);
        return registry;
    }

    /**
     * A key not created above throws IllegalArgumentException; vanilla's root registry lookup
     * gives null instead.
     */
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = (MappedRegistry<T>) BY_KEY.get(key);
        if (registry == null) throw new IllegalArgumentException("Unknown registry " + key);
        return registry;
    }
}
