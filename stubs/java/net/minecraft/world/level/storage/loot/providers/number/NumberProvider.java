// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.providers.number.NumberProvider: a number drawn for a loot roll.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.LootParams;

public interface NumberProvider {
    float getFloat(LootParams params, RandomSource random);

    default int getInt(LootParams params, RandomSource random) {
        return Math.round(getFloat(params, random));
    }
}
