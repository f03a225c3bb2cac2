/*
 * Adds client-only setup to the mod event bus. init registers onClientSetup only when running on
 * the client distribution, and during FMLClientSetupEvent that listener calls the client package's
 * ClientInit.init.
 */
package com.example.template.forge;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ClientInit {
    public static void init(IEventBus modEventBus) {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(ClientInit::onClientSetup);
        }
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        com.example.template.client.ClientInit.init();
    }
}
