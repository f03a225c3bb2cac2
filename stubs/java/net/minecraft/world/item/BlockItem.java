// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.BlockItem.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    /**
     * The block is dropped; vanilla keeps it and places it on use.
     */
    public BlockItem(Block block, Properties properties) {
        super(properties);
    }
}
