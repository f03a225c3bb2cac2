// Stand-in for Minecraft 1.20.1's net.minecraft.world.MenuProvider.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/**
 * Adds a display name, m_5446_, to a menu constructor.
 */
public interface MenuProvider extends MenuConstructor {
    Component m_5446_();
}
