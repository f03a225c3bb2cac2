// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer: an entry that yields one thing.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Supplier;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    public static LootPoolSingletonContainer.Builder<?> simpleBuilder(Supplier<LootPoolSingletonContainer> constructor) {
        return new DummyBuilder(constructor);
    }

    /**
     * Unlike Minecraft's, this builder has no weight, quality or function setters.
     */
    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
    }

    static final class DummyBuilder extends Builder<DummyBuilder> {
        private final Supplier<LootPoolSingletonContainer> constructor;

        DummyBuilder(Supplier<LootPoolSingletonContainer> constructor) {
            this.constructor = constructor;
        }

        @Override
        public LootPoolEntryContainer build() {
            return constructor.get();
        }
    }
}
