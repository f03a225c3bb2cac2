// Stand-in for Forge's mixin launch (ModLauncher's MixinTransformationService): boots Mixin once per JVM.
package net.minecraftforge.fml.loading;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinBoot {

    /** The mod's mixin config, as Forge finds it named in the mod jar's manifest. */
    public static final String CONFIG = "puyu.mixins.json";

    private static IMixinTransformer transformer;
    private static boolean booting;
    private static boolean booted;

    private MixinBoot() {
    }

    /**
     * The one transformer of this JVM, booting Mixin on first use. Returns null while the boot itself is
     * running (a class load that comes back into MixinClassLoader during the boot is not transformed).
     */
    public static synchronized IMixinTransformer transformer() {
        if (!booted && !booting) {
            boot();
        }
        return transformer;
    }

    public static synchronized boolean isBooted() {
        return booted;
    }

    private static void boot() {
        booting = true;
        try {
            MixinBootstrap.init();
            // The one JVM is Forge's client dist: the config's "client" list applies too. (The service's
            // getSideName() is final in MixinServiceAbstract, so the side is set on the environments.)
            for (MixinEnvironment.Phase phase : new MixinEnvironment.Phase[] {
                    MixinEnvironment.Phase.PREINIT, MixinEnvironment.Phase.INIT, MixinEnvironment.Phase.DEFAULT }) {
                MixinEnvironment.getEnvironment(phase).setSide(MixinEnvironment.Side.CLIENT);
            }
            Mixins.addConfiguration(CONFIG);
            if (MixinService.phaseConsumer == null) {
                throw new IllegalStateException("Mixin did not wire a phase consumer into " + MixinService.class.getName());
            }
            // Configs are only selected once Mixin has left PREINIT.
            MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
            if (MixinService.transformerFactory == null) {
                throw new IllegalStateException("Mixin offered no transformer factory to " + MixinService.class.getName());
            }
            transformer = MixinService.transformerFactory.createTransformer();
            booted = true;
        } finally {
            booting = false;
        }
    }
}
