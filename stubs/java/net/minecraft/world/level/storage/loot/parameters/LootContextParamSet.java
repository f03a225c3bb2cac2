// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.parameters.LootContextParamSet: which loot parameters a use needs and allows.
package net.minecraft.world.level.storage.loot.parameters;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> allowed;

    public LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = ImmutableSet.copyOf(required);
        this.allowed = ImmutableSet.<LootContextParam<?>>builder().addAll(required).addAll(optional).build();
    }

    public Set<LootContextParam<?>> getRequired() {
        return required;
    }

    public boolean isAllowed(LootContextParam<?> param) {
        return allowed.contains(param);
    }
}
