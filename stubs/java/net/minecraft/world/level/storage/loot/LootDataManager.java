// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootDataManager: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
    public LootTable m_278676_(ResourceLocation p0) { return null; }
}
