// Stand-in for Architectury API's dev.architectury.registry.registries.DeferredRegister: entries go into the
// built-in registry under the mod's namespace when register() is called.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final List<Entry<T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    @SuppressWarnings("unchecked")
    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        Entry<T> entry = new Entry<>(new ResourceLocation(modId, id), (Supplier<T>) supplier);
        entries.add(entry);
        if (registered) entry.register(key);
        return (RegistrySupplier<R>) entry;
    }

    public void register() {
        if (registered) throw new IllegalStateException("Cannot register a deferred register twice!");
        registered = true;
        for (Entry<T> entry : entries) entry.register(key);
    }

    private static final class Entry<T> implements RegistrySupplier<T> {
        private final ResourceLocation id;
        private final Supplier<T> supplier;
        private T value;

        Entry(ResourceLocation id, Supplier<T> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        void register(ResourceKey<Registry<T>> key) {
            MappedRegistry<T> registry = BuiltInRegistries.byKey(key);
            // The supplier runs here, at once. Architectury on Forge runs it later, during the
            // loader's registry event, so get() is filled only from then on.
            value = supplier.get();
            registry.register(id, value);
        }

        public ResourceLocation getId() { return id; }

        public boolean isPresent() { return value != null; }

        public T get() {
            if (value == null) throw new NullPointerException("Registry Object not present: " + id);
            return value;
        }
    }
}
