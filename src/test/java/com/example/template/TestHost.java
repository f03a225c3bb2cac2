package com.example.template;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.Launcher;

/** Boots the mod once per JVM as the launcher does, then gives each test a fresh server with one connected player. */
final class TestHost {
    final MinecraftServer server;
    final ServerPlayer player;

    TestHost() {
        Launcher.loadMods();
        server = new MinecraftServer();
        player = server.m_6846_().login("Tester");
    }

    /**
     * Each of the n steps runs the client tick before the server tick; an n of zero or less ticks
     * nothing.
     */
    void tick(int n) {
        for (int i = 0; i < n; i++) {
            Minecraft.m_91087_().tick();
            server.tickServer();
        }
    }
}
