/*
 * Resets one talent page on the server and refunds a quarter of the materials spent on it. apply
 * counts unlocked nodes per page and picks page 2 when it has more than one unlocked node,
 * otherwise page 1. It gives back the refund as item stacks, clears that page, clears persistent
 * talent data through TalentEventHandler, recalculates attributes and tells the player how much
 * was returned.
 */
package com.example.template.network;

import com.example.template.ModItems;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentEventHandler;
import com.example.template.talent.TalentNode;
import com.example.template.talent.TalentTreeRegistry;

import dev.architectury.networking.NetworkManager;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TalentResetPacket {
    
    public static void encode(TalentResetPacket packet, FriendlyByteBuf buf) {
        // 无需额外数据
    }
    
    public static TalentResetPacket decode(FriendlyByteBuf buf) {
        return new TalentResetPacket();
    }
    
    public static void apply(TalentResetPacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            ServerPlayer player = (ServerPlayer) context.get().getPlayer();
            
            // 获取已解锁的天赋节点
            Set<String> unlockedNodes = TalentData.getUnlockedNodes(player);
            
            // With nothing unlocked, the player gets a message and no state changes.
            if (unlockedNodes.isEmpty()) {
                player.m_5661_(Component.m_237113_("§c没有可重置的天赋！"), true);
                return;
            }
            
            // 统计每页的解锁点数和消耗
            int page2Points = 0;
            int page2ConsumedStones = 0;
            int page1Points = 0;
            int page1ConsumedStones = 0;
            
            for (String nodeId : unlockedNodes) {
                TalentNode node = TalentTreeRegistry.getNode(nodeId);
                // Ids the registry does not know are skipped, so they count toward neither page
                // and add nothing to the refund.
                if (node != null) {
                    if (node.getPage() == 2) {
                        page2Points++;
                        // 第二页头节点不计入消耗
                        if (node.getParentId() != null) {
                            page2ConsumedStones += node.getCost();
                        }
                    } else if (node.getPage() == 1) {
                        page1Points++;
                        // 第一页所有点数都消耗强化石
                        page1ConsumedStones += node.getCost();
                    }
                }
            }
            
            // 确定要重置的页面（优先第二页）
            int resetPage = 0;
            int consumedMaterials = 0;
            String materialName = "";
            String pageName = "";
            Item materialItem = null;
            
            // A page2Points value above 1 means more than a single page-2 node is unlocked. A lone
            // page-2 node falls through to a page-1 reset.
            if (page2Points > 1) {
                // 第二页点数 > 1，重置第二页
                resetPage = 2;
                consumedMaterials = page2ConsumedStones;
                materialName = "黄金石";
                materialItem = ModItems.GOLDEN_STONE.get();
                pageName = "进阶天赋树";
            } else if (page1Points > 0) {
                // 第二页只有头节点或没有，重置第一页
                resetPage = 1;
                consumedMaterials = page1ConsumedStones;
                materialName = "强化石";
                materialItem = ModItems.WEAPON_UPGRADE_STONE.get();
                pageName = "基础天赋树";
            }
            
            // Reached when page 2 has at most one node and page 1 has none, for example only
            // unknown ids or a lone page-2 head. Nothing is refunded or cleared, and no message is
            // sent.
            if (resetPage == 0) {
                return;
            }
            
            // 计算退还数量（25%）
            int returnAmount = (int) (consumedMaterials * 0.25);
            
            // 退还材料
            if (returnAmount > 0) {
                // returnAmount is truncated, so 10 consumed gives (int) 2.5 = 2, and anything
                // under 4 gives none. The refund is handed out in stacks of at most 64, so 150
                // goes out as 64, 64 and 22.
                int remaining = returnAmount;
                while (remaining > 0) {
                    int stackSize = Math.min(remaining, 64);
                    ItemStack returnStack = new ItemStack(materialItem, stackSize);
                    // When m_36054_ returns false for a stack, that stack is passed to m_36176_
                    // instead.
                    if (!player.m_150109_().m_36054_(returnStack)) {
                        player.m_36176_(returnStack, false);
                    }
                    remaining -= stackSize;
                }
            }
            
            // 清空对应页的天赋
            TalentData.clearTalentsByPage(player, resetPage);
            
            // 同时清除持久天赋数据
            TalentEventHandler.clearPersistentTalentData(player);
            
            // 更新属性
            TalentAttributeHandler.updateAttributes(player);
            
            // This percentage is a separate literal, not derived from the 0.25 factor above, so
            // the two must be changed together.
            int returnPercent = 25;
            player.m_5661_(
                Component.m_237113_("§a" + pageName + "已重置，返还 " + returnAmount + " 个" + materialName + " (" + returnPercent + "%)"), 
                true
            );
        });
    }
}
