// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.BuiltInLootTables: the ids of the chest tables the mod uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    public static final ResourceLocation f_78697_ = new ResourceLocation("chests/bastion_treasure");
    public static final ResourceLocation f_78741_ = new ResourceLocation("chests/end_city_treasure");
    public static final ResourceLocation f_78759_ = new ResourceLocation("chests/abandoned_mineshaft");
    public static final ResourceLocation f_78763_ = new ResourceLocation("chests/stronghold_corridor");
}
