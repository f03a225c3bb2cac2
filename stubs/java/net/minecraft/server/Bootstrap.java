// Stand-in for Minecraft 1.20.1's net.minecraft.server.Bootstrap: fills the built-in registries before mods load.
package net.minecraft.server;

import java.util.List;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Only initialises these seven classes; vanilla also sets up dispenser behaviours and
        // freezes the built-in registries.
        for (String name : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.effect.MobEffects", "net.minecraft.world.entity.ai.attributes.Attributes",
                "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.enchantment.Enchantments",
                "net.minecraft.world.level.block.entity.BlockEntityType")) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
