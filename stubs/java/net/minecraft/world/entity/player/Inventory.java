// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Inventory: only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container, Nameable {
    public NonNullList<ItemStack> f_35974_;
    public NonNullList<ItemStack> f_35975_;
    public NonNullList<ItemStack> f_35976_;
    public Player f_35978_;
    public boolean m_36054_(ItemStack p0) { return false; }
}
