/*
 * Steps the dungeon type stored on a held dungeon stone through CommonClass.CUSTOM_STRUCTURES, one
 * step per packet. The only payload is an int direction. On the server, apply finds the stone,
 * moves its DungeonType tag to the neighbouring entry with wraparound, marks it fixed and shows
 * the sender the new display name.
 */
package com.example.template.network;

import com.example.template.CommonClass;
import com.example.template.ModItems;

import dev.architectury.networking.NetworkManager;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class DungeonStoneScrollPacket {
    
    /**
     * Signed step added to the current list index; its sign sets which way the list is scrolled.
     */
    private final int direction;
    
    public DungeonStoneScrollPacket(int direction) {
        this.direction = direction;
    }
    
    public static void encode(DungeonStoneScrollPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.direction);
    }
    
    public static DungeonStoneScrollPacket decode(FriendlyByteBuf buf) {
        return new DungeonStoneScrollPacket(buf.readInt());
    }
    
    public static void apply(DungeonStoneScrollPacket pkt, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            ServerPlayer player = (ServerPlayer) context.get().getPlayer();
            // Nothing happens unless m_7500_() is true for the sender.
            if (player.m_7500_()) {
                ItemStack stack = player.m_21205_();
                // The stack from m_21205_() is checked first. m_21206_() is used only when that
                // stack is not a dungeon stone; if neither is one, nothing changes.
                if (!stack.m_150930_(ModItems.DUNGEON_STONE.get())) stack = player.m_21206_();
                if (stack.m_150930_(ModItems.DUNGEON_STONE.get())) {
                    CompoundTag tag = stack.m_41784_();
                    String currentType = tag.m_128461_("DungeonType");
                    List<String> structures = CommonClass.CUSTOM_STRUCTURES;
                    int currentIndex = structures.indexOf(currentType);
                    
                    // 计算新索引
                    int nextIndex;
                    // A missing or unrecognised DungeonType gives indexOf -1, so the stone
                    // restarts at the first entry and ignores the direction.
                    if (currentIndex == -1) {
                        nextIndex = 0;
                    } else {
                        // Adding size stops a step of -1 from going negative. With 5 entries,
                        // index 0 and direction -1 give (0 - 1 + 5) % 5 = 4, the last entry.
                        nextIndex = (currentIndex + pkt.direction + structures.size()) % structures.size();
                    }
                    
                    String nextType = structures.get(nextIndex);
                    
                    tag.m_128359_("DungeonType", nextType);
                    // DungeonTypeFixed is set to true on every switch, including the first one.
                    tag.m_128379_("DungeonTypeFixed", true);
                    
                    String displayName = CommonClass.getDungeonDisplayName(nextType);
                    player.m_5661_(Component.m_237113_("§a副本石切换至: §e" + displayName), true);
                }
            }
        });
    }
}
