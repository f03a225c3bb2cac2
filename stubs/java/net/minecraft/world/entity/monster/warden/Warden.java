// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.warden.Warden: only what the mod calls.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;

public class Warden extends Monster {
    public void m_219387_(Entity p0, int p1, boolean p2) {}
}
