/*
 * Creates the one network channel, registers seven packet types on it, and hooks player lifecycle
 * events that keep talent data consistent. The join and respawn listeners refresh attributes and
 * resync talents. The clone listener copies the talent tag onto the new player object.
 * sendToServer and sendToPlayer are thin wrappers over the channel.
 */
package com.example.template.network;

import com.example.template.extension.PlayerExtension;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;

import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkChannel;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class NetworkHandler {
    /**
     * Shared by every registration below and by both send helpers.
     */
    public static final NetworkChannel CHANNEL = NetworkChannel.create(new ResourceLocation("puyu", "main_channel"));

    /**
     * Each registration ties a packet class to its encode, decode and apply functions. A class
     * must be registered here before the send helpers can carry it. The three event listeners are
     * added each time this method runs.
     */
    public static void init() {
        // 注册数据包
        CHANNEL.register(TalentUnlockPacket.class, TalentUnlockPacket::encode, TalentUnlockPacket::decode, TalentUnlockPacket::apply);
        CHANNEL.register(TalentSyncPacket.class, TalentSyncPacket::encode, TalentSyncPacket::decode, TalentSyncPacket::apply);
        CHANNEL.register(TalentResetPacket.class, TalentResetPacket::encode, TalentResetPacket::decode, TalentResetPacket::apply);
        CHANNEL.register(ExitDungeonPacket.class, ExitDungeonPacket::encode, ExitDungeonPacket::decode, ExitDungeonPacket::apply);
        CHANNEL.register(DungeonStoneScrollPacket.class, DungeonStoneScrollPacket::encode, DungeonStoneScrollPacket::decode, DungeonStoneScrollPacket::apply);
        CHANNEL.register(ForgingActionPacket.class, ForgingActionPacket::encode, ForgingActionPacket::decode, ForgingActionPacket::apply);
        CHANNEL.register(ArcaneGodFireballPacket.class, ArcaneGodFireballPacket::encode, ArcaneGodFireballPacket::decode, ArcaneGodFireballPacket::apply);
        
        // 注册玩家加入事件 - 同步天赋数据并应用属性
        PlayerEvent.PLAYER_JOIN.register(player -> {
            // Only ServerPlayer instances are handled. Attributes are refreshed first, then the
            // unlocked talent set is synced to the client.
            if (player instanceof ServerPlayer) {
                TalentAttributeHandler.updateAttributes(player);
                TalentData.syncTalents(player);
            }
        });
        
        // 注册玩家重生事件 - 重新应用属性并同步天赋数据
        PlayerEvent.PLAYER_RESPAWN.register((player, endConquered) -> {
            if (player instanceof ServerPlayer) {
                // updateAttributes runs before the heal below, so m_21233_() is read after the
                // attributes are reapplied.
                TalentAttributeHandler.updateAttributes(player);
                // 死亡后恢复满血
                player.m_21153_(player.m_21233_());
                TalentData.syncTalents(player);
            }
        });
        
        // 注册玩家克隆事件
        PlayerEvent.PLAYER_CLONE.register((oldPlayer, newPlayer, wonGame) -> {
            // 从旧玩家复制天赋数据到新玩家
            if (oldPlayer instanceof PlayerExtension oldExt && 
                newPlayer instanceof PlayerExtension newExt) {
                CompoundTag oldData = oldExt.getPersistentData();
                CompoundTag newData = newExt.getPersistentData();
                // Only the talent tag is copied, and only when the old data contains it. Other
                // persistent keys on the new player are left untouched.
                if (oldData.m_128441_(TalentData.TALENT_TAG)) {
                    newData.m_128365_(TalentData.TALENT_TAG, oldData.m_128423_(TalentData.TALENT_TAG));
                }
            }
        });
    }
    
    // 发送数据包到服务器 (Common/Architectury abstraction)
    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }
    
    // 发送数据包到客户端
    public static void sendToPlayer(Object packet, ServerPlayer player) {
        CHANNEL.sendToPlayer(player, packet);
    }
}
