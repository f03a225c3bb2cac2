// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.TridentItem: only what the mod calls.
package net.minecraft.world.item;


public class TridentItem extends Item {
    /**
     * No attack modifiers and no throw here, unlike Minecraft's trident.
     */
    public TridentItem(Properties properties) {
        super(properties);
    }
}
