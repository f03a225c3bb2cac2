// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTabs: only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256791_ = null;
    public static final ResourceKey<CreativeModeTab> f_256968_ = null;
}
