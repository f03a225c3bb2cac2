// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: only what the mod calls.
package net.minecraft.world.level.storage.loot.parameters;


public class LootContextParamSets {
    public static final LootContextParamSet f_81411_ = null;
}
