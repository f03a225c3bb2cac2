// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootParams: the level and the named parameters of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

import org.jetbrains.annotations.Nullable;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    /**
     * Holds no luck or dynamic drops, unlike Minecraft's LootParams, which carries both.
     */
    LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** The level's random, for rolls made without a seed. */
    public RandomSource getRandom() {
        return level.m_213780_();
    }

    /** getParamOrNull. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T m_287267_(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public ServerLevel getLevel() {
            return level;
        }

        /** withParameter. */
        public <T> LootParams.Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> LootParams.Builder withOptionalParameter(LootContextParam<T> param, @Nullable T value) {
            if (value == null) params.remove(param);
            else params.put(param, value);
            return this;
        }

        /** create: checks the parameters against the set, as Minecraft does. */
        public LootParams m_287235_(LootContextParamSet set) {
            Set<LootContextParam<?>> notAllowed = params.keySet().stream().filter(p -> !set.isAllowed(p)).collect(Collectors.toSet());
            if (!notAllowed.isEmpty()) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + notAllowed);
            Set<LootContextParam<?>> missing = set.getRequired().stream().filter(p -> !params.containsKey(p)).collect(Collectors.toSet());
            if (!missing.isEmpty()) throw new IllegalArgumentException("Missing required parameters: " + missing);
            return new LootParams(level, Map.copyOf(params));
        }
    }
}
