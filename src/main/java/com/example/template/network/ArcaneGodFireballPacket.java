/*
 * Client-to-server signal with no payload: encode writes nothing and decode builds a fresh
 * instance, so only the packet's type is sent. On receipt, apply calls
 * TalentEventHandler.handleArcaneGodFire for the sending player.
 */
package com.example.template.network;

import com.example.template.talent.TalentEventHandler;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class ArcaneGodFireballPacket {
    
    public static void encode(ArcaneGodFireballPacket pkt, FriendlyByteBuf buf) {
        // 无需额外数据
    }
    
    public static ArcaneGodFireballPacket decode(FriendlyByteBuf buf) {
        return new ArcaneGodFireballPacket();
    }
    
    public static void apply(ArcaneGodFireballPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        // The work is queued on the context instead of running inline. A sender that is not a
        // ServerPlayer is ignored.
        context.get().queue(() -> {
            Player currentPlayer = context.get().getPlayer();
            if (currentPlayer instanceof ServerPlayer player) {
                TalentEventHandler.handleArcaneGodFire(player);
            }
        });
    }
}
