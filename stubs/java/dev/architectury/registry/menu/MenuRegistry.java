// Stand-in for Architectury API's dev.architectury.registry.menu.MenuRegistry: extended menu types, opening a
// menu for a player (the extra data travels through a buffer to the client's menu) and screen factories.
package dev.architectury.registry.menu;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuRegistry {
    private static final Map<MenuType<?>, ScreenFactory<?, ?>> SCREENS = new HashMap<>();

    private MenuRegistry() {
    }

    public static <T extends AbstractContainerMenu> MenuType<T> ofExtended(ExtendedFactory<T> factory) {
        return new MenuType<>((id, inventory, buf) -> factory.create(id, inventory, buf));
    }

    public static <H extends AbstractContainerMenu, S extends Screen> void registerScreenFactory(MenuType<? extends H> type, ScreenFactory<H, S> factory) {
        SCREENS.put(type, factory);
    }

    /** Opens the provider's menu on the server player, then the matching menu and screen on the client. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openExtendedMenu(ServerPlayer player, ExtendedMenuProvider provider) {
        player.m_6915_();
        int id = player.nextContainerCounter();
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        provider.saveExtraData(buf);
        Minecraft client = Minecraft.m_91087_();
        // Unlike Architectury, which sends the extra data to the client over the network, this
        // stub builds the client menu and screen in the same JVM, and only when the local client
        // player has this player's UUID; otherwise only the server side opens.
        if (client.f_91074_ == null || !client.f_91074_.m_20148_().equals(player.m_20148_())) return;
        MenuType<?> type = menu.getType();
        AbstractContainerMenu clientMenu = type.create(id, client.f_91074_.m_150109_(), buf);
        client.f_91074_.f_36096_ = clientMenu;
        ScreenFactory factory = SCREENS.get(type);
        if (factory != null) client.m_91152_((Screen) factory.create(clientMenu, client.f_91074_.m_150109_(), provider.m_5446_()));
    }

    @FunctionalInterface
    public interface ExtendedFactory<T> {
        T create(int id, Inventory inventory, FriendlyByteBuf buf);
    }

    @FunctionalInterface
    public interface ScreenFactory<H extends AbstractContainerMenu, S extends Screen> {
        S create(H containerMenu, Inventory inventory, Component component);
    }
}
