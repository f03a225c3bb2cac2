/*
 * Has the same shape as ArcaneGodFireballPacket: no payload is written or read. apply queues a
 * call to the same TalentEventHandler.handleArcaneGodFire for the sending player.
 */
package com.example.template.network;

import com.example.template.talent.TalentEventHandler;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class ArcaneGodSkillPacket {
    
    public static void encode(ArcaneGodSkillPacket pkt, FriendlyByteBuf buf) {
        // 无需额外数据
    }
    
    public static ArcaneGodSkillPacket decode(FriendlyByteBuf buf) {
        return new ArcaneGodSkillPacket();
    }
    
    public static void apply(ArcaneGodSkillPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            Player currentPlayer = context.get().getPlayer();
            // The pattern match skips senders that are not a ServerPlayer, so the handler only
            // ever receives a server-side player.
            if (currentPlayer instanceof ServerPlayer player) {
                TalentEventHandler.handleArcaneGodFire(player);
            }
        });
    }
}
