// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.border.WorldBorder: a centre and a size.
package net.minecraft.world.level.border;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public void m_61917_(double size) { this.size = size; }

    public void m_61949_(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public double getSize() { return size; }
}
