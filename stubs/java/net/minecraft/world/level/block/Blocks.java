// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod names (plus the ores and leaves its tags hold), registered under minecraft: ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Most entries are plain Block, whereas Minecraft gives beds, torches, stairs, panes, lanterns,
 * campfires and many others their own classes with shapes, states and behaviour; no entry sets a
 * map colour or light level, so torches, lanterns, lava and the like give off no light here.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(props(0.0F, 0.0F).air()));
    public static final Block f_50069_ = register("stone", new Block(props(1.5F, 6.0F)));
    public static final Block f_152550_ = register("deepslate", new Block(props(3.0F, 6.0F)));
    public static final Block f_152589_ = register("deepslate_bricks", new Block(props(3.5F, 6.0F)));
    public static final Block f_152544_ = register("moss_block", new Block(props(0.1F, 0.1F)));
    public static final Block f_220855_ = register("sculk", new Block(props(0.2F, 0.2F)));
    public static final Block f_220857_ = register("sculk_catalyst", new Block(props(3.0F, 3.0F)));
    public static final Block f_220858_ = register("sculk_shrieker", new Block(props(3.0F, 3.0F)));
    public static final Block f_220863_ = register("reinforced_deepslate", new Block(props(55.0F, 1200.0F)));
    public static final Block f_271439_ = register("decorated_pot", new Block(props(0.0F, 0.0F)));
    /**
     * Minecraft's lava block takes the lava fluid and is set without collision, loot table or
     * random ticks; here it gets only the strength values.
     */
    public static final Block f_49991_ = register("lava", new LiquidBlock(props(100.0F, 100.0F)));
    public static final Block f_49992_ = register("sand", new Block(props(0.5F, 0.5F)));
    public static final Block f_50000_ = register("spruce_log", new Block(props(2.0F, 2.0F)));
    public static final Block f_50004_ = register("dark_oak_log", new Block(props(2.0F, 2.0F)));
    public static final Block f_50028_ = register("red_bed", new Block(props(0.2F, 0.2F)));
    public static final Block f_50033_ = register("cobweb", new Block(props(4.0F, 4.0F)));
    public static final Block f_50045_ = register("stripped_spruce_wood", new Block(props(2.0F, 2.0F)));
    public static final Block f_50058_ = register("glass", new Block(props(0.3F, 0.3F)));
    public static final Block f_50062_ = register("sandstone", new Block(props(0.8F, 0.8F)));
    public static final Block f_50063_ = register("chiseled_sandstone", new Block(props(0.8F, 0.8F)));
    public static final Block f_50064_ = register("cut_sandstone", new Block(props(0.8F, 0.8F)));
    /**
     * Minecraft sets a sound type on many more blocks, such as wood, glass, sand and snow, than
     * the few given one here.
     */
    public static final Block f_50074_ = register("gold_block", new Block(props(3.0F, 6.0F).m_60918_(SoundType.f_56743_)));
    public static final Block f_50078_ = register("bookshelf", new Block(props(1.5F, 1.5F)));
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(props(2.0F, 6.0F)));
    public static final Block f_50081_ = register("torch", new Block(props(0.0F, 0.0F)));
    public static final Block f_50085_ = register("spawner", new SpawnerBlock(props(5.0F, 5.0F)));
    public static final Block f_50087_ = register("chest", new ChestBlock(props(2.5F, 2.5F)));
    public static final Block f_50091_ = register("crafting_table", new Block(props(2.5F, 2.5F)));
    public static final Block f_50094_ = register("furnace", new Block(props(3.5F, 3.5F)));
    public static final Block f_50125_ = register("snow", new Block(props(0.1F, 0.1F)));
    public static final Block f_50127_ = register("snow_block", new Block(props(0.2F, 0.2F)));
    public static final Block f_50128_ = register("cactus", new Block(props(0.4F, 0.4F)));
    public static final Block f_50139_ = register("soul_torch", new Block(props(0.0F, 0.0F)));
    public static final Block f_50183_ = register("iron_bars", new Block(props(5.0F, 6.0F).m_60918_(SoundType.f_56743_)));
    public static final Block f_50185_ = register("glass_pane", new Block(props(0.3F, 0.3F)));
    public static final Block f_50197_ = register("nether_bricks", new Block(props(2.0F, 6.0F)));
    public static final Block f_50199_ = register("nether_brick_stairs", new Block(props(2.0F, 6.0F)));
    public static final Block f_50201_ = register("enchanting_table", new Block(props(5.0F, 1200.0F)));
    public static final Block f_50222_ = register("stone_bricks", new Block(props(1.5F, 6.0F)));
    public static final Block f_50223_ = register("mossy_stone_bricks", new Block(props(1.5F, 6.0F)));
    public static final Block f_50224_ = register("cracked_stone_bricks", new Block(props(1.5F, 6.0F)));
    public static final Block f_50255_ = register("brewing_stand", new Block(props(0.5F, 0.5F).m_60918_(SoundType.f_56743_)));
    public static final Block f_50256_ = register("cauldron", new Block(props(2.0F, 2.0F)));
    public static final Block f_50276_ = register("flower_pot", new Block(props(0.0F, 0.0F)));
    public static final Block f_50281_ = register("polished_diorite", new Block(props(1.5F, 6.0F)));
    public static final Block f_50283_ = register("quartz_pillar", new Block(props(0.8F, 0.8F)));
    public static final Block f_50310_ = register("skeleton_skull", new Block(props(1.0F, 1.0F)));
    public static final Block f_50322_ = register("anvil", new Block(props(5.0F, 1200.0F).m_60918_(SoundType.f_56743_)));
    public static final Block f_50350_ = register("red_carpet", new Block(props(0.1F, 0.1F)));
    public static final Block f_50354_ = register("packed_ice", new Block(props(0.5F, 0.5F)));
    public static final Block f_50387_ = register("polished_andesite", new Block(props(1.5F, 6.0F)));
    public static final Block f_50394_ = register("red_sandstone", new Block(props(0.8F, 0.8F)));
    public static final Block f_50450_ = register("magma_block", new Block(props(0.5F, 0.5F)));
    public static final Block f_50453_ = register("bone_block", new Block(props(2.0F, 2.0F)));
    public static final Block f_50471_ = register("smooth_sandstone", new Block(props(2.0F, 6.0F)));
    public static final Block f_50472_ = register("smooth_quartz", new Block(props(2.0F, 6.0F)));
    public static final Block f_50489_ = register("end_rod", new Block(props(0.0F, 0.0F)));
    public static final Block f_50568_ = register("blue_ice", new Block(props(2.8F, 2.8F)));
    public static final Block f_50652_ = register("cobblestone", new Block(props(2.0F, 6.0F)));
    public static final Block f_50677_ = register("structure_block", new Block(props(-1.0F, 3600000.0F)));
    public static final Block f_50681_ = register("lantern", new Block(props(3.5F, 3.5F).m_60918_(SoundType.f_56743_)));
    public static final Block f_50682_ = register("soul_lantern", new Block(props(3.5F, 3.5F).m_60918_(SoundType.f_56743_)));
    public static final Block f_50683_ = register("campfire", new Block(props(2.0F, 2.0F)));
    public static final Block f_50706_ = register("gilded_blackstone", new Block(props(1.5F, 6.0F)));
    public static final Block f_50723_ = register("crying_obsidian", new Block(props(50.0F, 1200.0F)));
    public static final Block f_50735_ = register("polished_blackstone_bricks", new Block(props(1.5F, 6.0F)));
    public static final Block f_50741_ = register("spruce_planks", new Block(props(2.0F, 3.0F)));
    public static final Block f_50745_ = register("dark_oak_planks", new Block(props(2.0F, 3.0F)));
    public static final Block f_50752_ = register("bedrock", new Block(props(-1.0F, 3600000.0F)));

    // Not named by the mod; members of the block tags it checks.
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(props(0.2F, 0.2F)));
    /**
     * Only the ores ask for the correct tool to drop; Minecraft asks it of stone, deepslate,
     * cobblestone, bricks, iron bars, anvils and metal blocks too.
     */
    public static final Block IRON_ORE = register("iron_ore", new Block(props(3.0F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(props(4.5F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block GOLD_ORE = register("gold_ore", new Block(props(3.0F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(props(3.0F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block COAL_ORE = register("coal_ore", new Block(props(3.0F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block REDSTONE_ORE = register("redstone_ore", new Block(props(3.0F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block LAPIS_ORE = register("lapis_ore", new Block(props(3.0F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block EMERALD_ORE = register("emerald_ore", new Block(props(3.0F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block COPPER_ORE = register("copper_ore", new Block(props(3.0F, 3.0F).requiresCorrectToolForDrops()));

    private static BlockBehaviour.Properties props(float destroyTime, float explosionResistance) {
        return BlockBehaviour.Properties.m_284310_().m_60913_(destroyTime, explosionResistance);
    }

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation(name), block);
    }
}
