// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootParams: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    public <T> T m_287267_(LootContextParam<T> p0) { return null; }
    public static class Builder {
        public LootParams m_287235_(LootContextParamSet p0) { return null; }
        public <T> LootParams.Builder m_287286_(LootContextParam<T> p0, T p1) { return null; }
    }
}
