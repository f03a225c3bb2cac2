/*
 * Registers every client tooltip handler and the input handler, then binds the forging table menu
 * type to a factory that builds ForgingTableScreen.
 */
package com.example.template.client;

import com.example.template.ModMenuTypes;
import com.example.template.client.screen.ForgingTableScreen;

import dev.architectury.registry.menu.MenuRegistry;

public class ClientInit {
    public static void init() {
        RefiningTooltipHandler.init();
        WeaponTooltipHandler.init();
        ArmorTooltipHandler.init();
        ToolTooltipHandler.init();
        AttackDamageMergeTooltipHandler.init();
        EmeraldUpgradeTooltipHandler.init();
        ClientInputHandler.init();

        MenuRegistry.registerScreenFactory(ModMenuTypes.FORGING_TABLE_MENU.get(), (menu, playerInventory, title) -> {
            return new ForgingTableScreen(menu, playerInventory, title);
        });
    }
}
