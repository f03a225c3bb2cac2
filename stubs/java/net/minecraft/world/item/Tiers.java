// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Tiers: the vanilla tool tiers.
package net.minecraft.world.item;

/**
 * Unlike Minecraft's tiers, these carry no enchantment value or repair ingredient.
 */
public enum Tiers implements Tier {
    WOOD(0, 59, 2.0F, 0.0F),
    STONE(1, 131, 4.0F, 1.0F),
    IRON(2, 250, 6.0F, 2.0F),
    DIAMOND(3, 1561, 8.0F, 3.0F),
    GOLD(0, 32, 12.0F, 0.0F),
    NETHERITE(4, 2031, 9.0F, 4.0F);

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;

    Tiers(int level, int uses, float speed, float damage) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
    }

    public int getUses() { return uses; }

    public float m_6624_() { return speed; }

    public float getAttackDamageBonus() { return damage; }

    public int m_6604_() { return level; }
}
