// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment: this one JVM is the client dist.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
