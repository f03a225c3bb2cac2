// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayer: only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public MinecraftServer f_8924_;
    public boolean m_143403_(GameType p0) { return false; }
    public void m_8999_(ServerLevel p0, double p1, double p2, double p3, float p4, float p5) {}
}
