// Stand-in for Minecraft 1.20.1's net.minecraft.tags.TagKey: a registry key and an id, here also holding the tag's members.
package net.minecraft.tags;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft binds tags to their members when data packs load; with no data packs here, a tag carries its members
 * itself. Members are the registry's values (blocks) or, where values are data-driven (damage types), their
 * ResourceKeys; {@link #contains} answers for either.
 */
public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<Object> members = new LinkedHashSet<>();

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Adds members (values of the registry, or their ResourceKeys). */
    public TagKey<T> add(Object... values) {
        Collections.addAll(members, values);
        return this;
    }

    public boolean contains(Object value) { return value != null && members.contains(value); }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> t && t.registry.equals(registry) && t.location.equals(location);
    }

    @Override
    public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }

    @Override
    public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
