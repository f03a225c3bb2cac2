/*
 * Client request to leave a dungeon, with no payload. encode writes nothing and decode returns a
 * new instance. apply queues CommonClass.returnFromDungeon for the sender when it is a
 * ServerPlayer.
 */
package com.example.template.network;

import com.example.template.CommonClass;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class ExitDungeonPacket {
    
    public static void encode(ExitDungeonPacket pkt, FriendlyByteBuf buf) {
        // 无需额外数据
    }
    
    public static ExitDungeonPacket decode(FriendlyByteBuf buf) {
        return new ExitDungeonPacket();
    }
    
    public static void apply(ExitDungeonPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        // Queued so the return runs through the context's work queue rather than directly on
        // receipt.
        context.get().queue(() -> {
            Player currentPlayer = context.get().getPlayer();
            if (currentPlayer instanceof ServerPlayer sp) {
                CommonClass.returnFromDungeon(sp);
            }
        });
    }
}
