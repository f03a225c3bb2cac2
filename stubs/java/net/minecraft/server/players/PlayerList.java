// Stand-in for Minecraft 1.20.1's net.minecraft.server.players.PlayerList: logging in and respawning players.
package net.minecraft.server.players;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** A player logs in: placed at the overworld's spawn, the client connected as it, added to the level (EntityEvent.ADD), then PLAYER_JOIN. */
    public ServerPlayer login(String name) {
        ServerLevel level = server.m_129880_(Level.f_46428_);
        ServerPlayer player = new ServerPlayer(server, level, name);
        BlockPos spawn = level.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        players.add(player);
        Minecraft.m_91087_().connect(player);
        level.addDuringTeleport(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        return player;
    }

    /** After death: a new player object takes the old one's place (PLAYER_CLONE), at the overworld spawn (PLAYER_RESPAWN). */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        old.m_9236_().removeEntity(old);
        ServerLevel level = server.m_129880_(Level.f_46428_);
        ServerPlayer player = new ServerPlayer(server, level, old.getScoreboardName());
        player.restoreFrom(old, keepEverything);
        PlayerEvent.PLAYER_CLONE.invoker().clone(old, player, keepEverything);
        BlockPos spawn = level.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        players.set(players.indexOf(old), player);
        level.addDuringTeleport(player);
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(player, keepEverything);
        server.playerReplaced(old, player);
        return player;
    }
}
