// Stand-in for Minecraft 1.20.1's net.minecraft.tags.BlockTags: the block tags the mod and the stand-in's tools use, with their vanilla members that exist in Blocks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Each key carries a fixed member list given at creation, while vanilla TagKeys hold no members
 * and are filled from data packs. Several lists are shorter than vanilla's; for example, gold_ores
 * lacks the deepslate and nether gold ores.
 */
public class BlockTags {
    public static final TagKey<Block> f_13035_ = create("leaves", Blocks.OAK_LEAVES);
    public static final TagKey<Block> f_13043_ = create("gold_ores", Blocks.GOLD_ORE);
    public static final TagKey<Block> f_144258_ = create("iron_ores", Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
    public static final TagKey<Block> f_144259_ = create("diamond_ores", Blocks.DIAMOND_ORE);
    public static final TagKey<Block> f_144260_ = create("redstone_ores", Blocks.REDSTONE_ORE);
    public static final TagKey<Block> f_144261_ = create("lapis_ores", Blocks.LAPIS_ORE);
    public static final TagKey<Block> f_144262_ = create("coal_ores", Blocks.COAL_ORE);
    public static final TagKey<Block> f_144263_ = create("emerald_ores", Blocks.EMERALD_ORE);
    public static final TagKey<Block> f_144264_ = create("copper_ores", Blocks.COPPER_ORE);

    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe",
            Blocks.f_50069_, Blocks.f_50652_, Blocks.f_50079_, Blocks.f_152550_, Blocks.f_152589_, Blocks.f_50222_,
            Blocks.f_50223_, Blocks.f_50224_, Blocks.f_50062_, Blocks.f_50063_, Blocks.f_50064_, Blocks.f_50471_,
            Blocks.f_50394_, Blocks.f_50281_, Blocks.f_50387_, Blocks.f_50197_, Blocks.f_50199_, Blocks.f_50283_,
            Blocks.f_50472_, Blocks.f_50074_, Blocks.f_50183_, Blocks.f_50450_, Blocks.f_50453_, Blocks.f_50354_,
            Blocks.f_50568_, Blocks.f_50735_, Blocks.f_50706_, Blocks.f_50723_, Blocks.f_50085_, Blocks.f_50094_,
            Blocks.f_50201_, Blocks.f_50255_, Blocks.f_50256_, Blocks.f_50322_, Blocks.f_50681_, Blocks.f_50682_,
            Blocks.f_220857_, Blocks.f_220858_,
            Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE, Blocks.GOLD_ORE, Blocks.DIAMOND_ORE, Blocks.COAL_ORE,
            Blocks.REDSTONE_ORE, Blocks.LAPIS_ORE, Blocks.EMERALD_ORE, Blocks.COPPER_ORE);
    public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe",
            Blocks.f_50000_, Blocks.f_50004_, Blocks.f_50045_, Blocks.f_50741_, Blocks.f_50745_, Blocks.f_50078_,
            Blocks.f_50091_, Blocks.f_50087_, Blocks.f_50683_);
    public static final TagKey<Block> MINEABLE_WITH_HOE = create("mineable/hoe",
            Blocks.f_152544_, Blocks.f_220855_, Blocks.f_220857_, Blocks.f_220858_, Blocks.OAK_LEAVES);

    private static TagKey<Block> create(String name, Block... members) {
        return TagKey.create(Registries.f_256747_, new ResourceLocation(name)).add((Object[]) members);
    }
}
