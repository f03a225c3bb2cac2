// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.LocalPlayer: the client's player, sharing the connected server player's inventory, abilities and cooldowns and following its state.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getScoreboardName(), serverPlayer.m_150109_(), serverPlayer.m_150110_(), serverPlayer.m_36335_());
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Follows the server's player, as the client does from the server's packets. */
    public void syncFromServer() {
        m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), serverPlayer.m_146908_(), serverPlayer.m_146909_());
        m_20256_(serverPlayer.m_20184_());
        setOnGround(serverPlayer.m_20096_());
        f_19789_ = serverPlayer.f_19789_;
        setShiftKeyDown(serverPlayer.m_6144_());
        copyLivingStateFrom(serverPlayer);
    }

    /** isCreative */
    @Override
    public boolean m_7500_() {
        return serverPlayer.m_7500_();
    }

    /** isSpectator */
    @Override
    public boolean m_5833_() {
        return serverPlayer.m_5833_();
    }
}
