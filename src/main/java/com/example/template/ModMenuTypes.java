/*
 * Registers the forging table's menu type under the "puyu" namespace through a deferred register
 * that is activated by register().
 */
package com.example.template;

import com.example.template.block.menu.ForgingTableMenu;

import dev.architectury.registry.menu.MenuRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create("puyu", Registries.f_256798_);

    /**
     * An extended menu type passes the client-side ForgingTableMenu constructor extra data written
     * by the server when the menu is opened.
     */
    public static final RegistrySupplier<MenuType<ForgingTableMenu>> FORGING_TABLE_MENU = MENU_TYPES.register("forging_table",
            () -> MenuRegistry.ofExtended(ForgingTableMenu::new));

    public static void register() {
        MENU_TYPES.register();
    }
}
