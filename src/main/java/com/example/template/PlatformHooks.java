/*
 * Exposes a platform-specific hook for changing block break speed, and the annotated method
 * forwards the handler to the Forge implementation.
 */
package com.example.template;

import com.example.template.forge.PlatformHooksImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;
import dev.architectury.injectables.annotations.ExpectPlatform$Transformed;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public class PlatformHooks {
    @ExpectPlatform
    @ExpectPlatform$Transformed
    public static void registerBreakSpeed(BreakSpeedHandler handler) {
        PlatformHooksImpl.registerBreakSpeed(handler);
    }

    @FunctionalInterface
    public interface BreakSpeedHandler {
        /**
         * Given the player, the block state being mined and the unmodified speed, returns the
         * speed to use instead.
         */
        float getBreakSpeed(Player player, BlockState state, float originalSpeed);
    }
}
