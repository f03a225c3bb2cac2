// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.enchantment.Enchantment: a maximum level and the
// enchanting-table cost range of its levels.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final int maxLevel;
    private final boolean treasure;

    public Enchantment(int maxLevel, boolean treasure) {
        this.maxLevel = maxLevel;
        this.treasure = treasure;
    }

    public int m_6586_() { return maxLevel; }

    public boolean isTreasureOnly() { return treasure; }

    public int getMinCost(int level) { return 1 + level * 10; }

    public int getMaxCost(int level) { return getMinCost(level) + 5; }
}
