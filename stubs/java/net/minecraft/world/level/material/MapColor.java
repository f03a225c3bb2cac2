// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.MapColor: the one colour the mod names (no map is drawn here).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor();

    private MapColor() {
    }
}
