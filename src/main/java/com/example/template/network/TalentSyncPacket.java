/*
 * Sends a player's unlocked talent node ids from the server to the client. encode writes a count
 * followed by each id, and decode reads that many strings back. apply hands the resulting set to
 * ClientTalentData through the context's queue.
 */
package com.example.template.network;

import com.example.template.talent.ClientTalentData;

import dev.architectury.networking.NetworkManager;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;

public class TalentSyncPacket {
    
    private final Set<String> unlockedNodes;
    
    public TalentSyncPacket(Set<String> unlockedNodes) {
        this.unlockedNodes = unlockedNodes;
    }
    
    public static void encode(TalentSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.unlockedNodes.size());
        for (String nodeId : packet.unlockedNodes) {
            buf.m_130070_(nodeId);
        }
    }
    
    public static TalentSyncPacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        // A HashSet drops duplicate ids and does not keep the order in which the sender iterated
        // them.
        Set<String> unlockedNodes = new HashSet<>();
        for (int i = 0; i < size; i++) {
            unlockedNodes.add(buf.m_130277_());
        }
        return new TalentSyncPacket(unlockedNodes);
    }
    
    public static void apply(TalentSyncPacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            // 客户端更新天赋数据
            ClientTalentData.setUnlockedNodes(packet.unlockedNodes);
        });
    }
}
