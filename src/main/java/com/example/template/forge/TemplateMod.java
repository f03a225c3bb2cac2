/*
 * Forge entry point for mod "puyu". It gets the mod event bus, registers it with Architectury's
 * EventBuses, runs the shared CommonClass.init, and then hands the same bus to ClientInit for
 * client-only setup.
 */
package com.example.template.forge;

import com.example.template.CommonClass;

import dev.architectury.platform.forge.EventBuses;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("puyu")
public class TemplateMod {
    public TemplateMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // 注册 Architectury 事件总线
        EventBuses.registerModEventBus("puyu", modEventBus);
        
        CommonClass.init();

        ClientInit.init(modEventBus);
    }
}
