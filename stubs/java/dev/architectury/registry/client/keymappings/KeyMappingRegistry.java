// Stand-in for Architectury API's dev.architectury.registry.client.keymappings.KeyMappingRegistry.
package dev.architectury.registry.client.keymappings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingRegistry {
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    private KeyMappingRegistry() {
    }

    /**
     * Only lists the mapping; Architectury registers it with the loader.
     */
    public static void register(KeyMapping mapping) {
        MAPPINGS.add(mapping);
    }
}
