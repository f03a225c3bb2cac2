// Stand-in for Minecraft 1.20.1's net.minecraft.world.inventory.MenuType: builds the client's menu from the server's extra data.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final Factory<T> factory;

    public MenuType(Factory<T> factory) {
        this.factory = factory;
    }

    public T create(int id, Inventory inventory, FriendlyByteBuf buf) {
        return factory.create(id, inventory, buf);
    }

    public interface Factory<T> {
        T create(int id, Inventory inventory, FriendlyByteBuf buf);
    }
}
