// Stand-in for Minecraft 1.20.1's net.minecraft.core.Registry: ids to values and back.
package net.minecraft.core;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation m_7981_(T value);

    T m_7745_(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    default Stream<T> m_123024_() {
        return StreamSupport.stream(spliterator(), false);
    }
}
