// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ShearsItem: only what the mod calls.
package net.minecraft.world.item;


public class ShearsItem extends Item {
    /**
     * Speed 1 on every block here; Minecraft's shears cut cobweb and leaves faster.
     */
    public ShearsItem(Properties properties) {
        super(properties);
    }
}
