// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Tier.
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float m_6624_();

    float getAttackDamageBonus();

    int m_6604_();
}
