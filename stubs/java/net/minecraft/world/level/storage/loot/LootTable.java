// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.LootTable: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import java.util.function.Consumer;

public class LootTable {
    public void m_287188_(Container p0, LootParams p1, long p2) {}
    public void m_287276_(LootParams p0, long p1, Consumer<ItemStack> p2) {}
    public static class Builder {
    }
}
