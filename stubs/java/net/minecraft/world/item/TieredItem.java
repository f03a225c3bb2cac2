// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.TieredItem.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        // Overrides any durability already set; Minecraft's uses defaultDurability, which keeps
        // it.
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    public Tier m_43314_() {
        return tier;
    }
}
