// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player: only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends LivingEntity {
    public AbstractContainerMenu f_36096_;
    public Inventory m_150109_() { return null; }
    public Abilities m_150110_() { return null; }
    public ItemEntity m_36176_(ItemStack p0, boolean p1) { return null; }
    public ItemCooldowns m_36335_() { return null; }
    public boolean m_36356_(ItemStack p0) { return false; }
    public void m_5661_(Component p0, boolean p1) {}
    public void m_6885_() {}
    public void m_6915_() {}
    public boolean m_7500_() { return false; }
}
