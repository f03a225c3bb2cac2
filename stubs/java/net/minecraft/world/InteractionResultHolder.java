// Stand-in for Minecraft 1.20.1's net.minecraft.world.InteractionResultHolder: only what the mod calls.
package net.minecraft.world;


public class InteractionResultHolder<T> {
    public static <T> InteractionResultHolder<T> m_19090_(T p0) { return null; }
    public static <T> InteractionResultHolder<T> m_19098_(T p0) { return null; }
}
