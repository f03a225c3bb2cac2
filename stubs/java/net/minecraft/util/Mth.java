// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth: the math helpers the mod and the stand-in use.
package net.minecraft.util;

/**
 * sin and cos call Math.sin and Math.cos exactly, unlike Minecraft's Mth, which reads a
 * 65536-entry sine table.
 */
public class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    public static int ceil(double value) {
        int i = (int) value;
        return value > (double) i ? i + 1 : i;
    }

    public static int floor(double value) {
        int i = (int) value;
        return value < (double) i ? i - 1 : i;
    }

    public static int floor(float value) {
        int i = (int) value;
        return value < (float) i ? i - 1 : i;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }
}
