/*
 * Registers break-speed handlers on the global Forge event bus. Each registerBreakSpeed call adds
 * one listener that passes the player, block state and current speed to the handler, and ignores
 * events that are already cancelled.
 */
package com.example.template.forge;

import com.example.template.PlatformHooks;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlatformHooksImpl {
    public static void registerBreakSpeed(PlatformHooks.BreakSpeedHandler handler) {
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.BreakSpeed event) -> {
            if (event.isCanceled()) return;

            float currentSpeed = event.getNewSpeed();
            float newSpeed = handler.getBreakSpeed(event.getEntity(), event.getState(), currentSpeed);
            
            // Writes back only on a change above 0.0001, so a handler that returns its input
            // leaves the event untouched.
            if (Math.abs(newSpeed - currentSpeed) > 0.0001f) {
                event.setNewSpeed(newSpeed);
            }
        });
    }
}
