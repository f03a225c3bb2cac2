// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets: the parameter sets of chest, entity and block loot.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSets {
    /** CHEST: origin; optionally the entity opening it. */
    public static final LootContextParamSet f_81411_ = new LootContextParamSet(
            Set.of(LootContextParams.f_81460_),
            Set.of(LootContextParams.f_81455_));
    public static final LootContextParamSet ENTITY = new LootContextParamSet(
            Set.of(LootContextParams.f_81455_, LootContextParams.f_81460_, LootContextParams.DAMAGE_SOURCE),
            Set.of(LootContextParams.KILLER_ENTITY, LootContextParams.DIRECT_KILLER_ENTITY, LootContextParams.f_81456_));
    public static final LootContextParamSet BLOCK = new LootContextParamSet(
            Set.of(LootContextParams.f_81461_, LootContextParams.f_81460_, LootContextParams.f_81463_),
            Set.of(LootContextParams.f_81455_, LootContextParams.BLOCK_ENTITY));
}
