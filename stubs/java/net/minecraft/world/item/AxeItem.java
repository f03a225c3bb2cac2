// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.AxeItem.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * There is no useOn here, so unlike vanilla it strips no logs.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float damage, float speed, Properties properties) {
        super(damage, speed, tier, BlockTags.MINEABLE_WITH_AXE, properties);
    }
}
