// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.ClickType: the kinds of click on a menu's slot that the stand-in's host applies.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
