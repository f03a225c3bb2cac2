// Stand-in for Minecraft 1.20.1's net.minecraft.tags.BlockTags: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13035_ = null;
    public static final TagKey<Block> f_13043_ = null;
    public static final TagKey<Block> f_144258_ = null;
    public static final TagKey<Block> f_144259_ = null;
    public static final TagKey<Block> f_144260_ = null;
    public static final TagKey<Block> f_144261_ = null;
    public static final TagKey<Block> f_144262_ = null;
    public static final TagKey<Block> f_144263_ = null;
    public static final TagKey<Block> f_144264_ = null;
}
