// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.dimension.DimensionType: the heights read from its JSON.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height, boolean hasSkyLight) {
    public static final DimensionType OVERWORLD = new DimensionType(-64, 384, true);
}
