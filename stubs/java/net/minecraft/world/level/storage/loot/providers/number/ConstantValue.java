// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.providers.number.ConstantValue: only what the mod calls.
package net.minecraft.world.level.storage.loot.providers.number;


public class ConstantValue implements NumberProvider {
    public static ConstantValue m_165692_(float p0) { return null; }
}
