// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.BuiltInLootTables: only what the mod calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    public static final ResourceLocation f_78697_ = null;
    public static final ResourceLocation f_78741_ = null;
    public static final ResourceLocation f_78759_ = null;
    public static final ResourceLocation f_78763_ = null;
}
