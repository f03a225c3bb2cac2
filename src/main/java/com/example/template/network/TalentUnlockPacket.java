/*
 * Handles a client request to unlock one talent node by running a fixed chain of checks on the
 * server before any materials are spent. apply rejects unknown or already-unlocked nodes, enforces
 * per-page caps, allows only one ultimate and one legendary node, and requires a linked node to be
 * unlocked unless m_7500_() is true. When m_7500_() is true the node unlocks for free. Otherwise
 * the full cost is counted first and then removed from two inventory lists in order. Each
 * rejection sends a message and returns before anything changes.
 */
package com.example.template.network;

import com.example.template.ModItems;
import com.example.template.talent.TalentAttributeHandler;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentNode;
import com.example.template.talent.TalentTreeRegistry;

import dev.architectury.networking.NetworkManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TalentUnlockPacket {
    
    private final String nodeId;
    
    public TalentUnlockPacket(String nodeId) {
        this.nodeId = nodeId;
    }
    
    public static void encode(TalentUnlockPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.nodeId);
    }
    
    public static TalentUnlockPacket decode(FriendlyByteBuf buf) {
        return new TalentUnlockPacket(buf.m_130277_());
    }
    
    public static void apply(TalentUnlockPacket packet, Supplier<NetworkManager.PacketContext> context) {
        context.get().queue(() -> {
            ServerPlayer player = (ServerPlayer) context.get().getPlayer();
            
            // 检查天赋节点是否存在
            TalentNode node = TalentTreeRegistry.getNode(packet.nodeId);
            // The checks run in a fixed order and each failure returns early, so the first rule
            // that fails decides which message the player sees.
            if (node == null) {
                player.m_5661_(Component.m_237113_("§c无效的天赋节点！"), true);
                return;
            }
            
            // 检查是否已经解锁
            if (TalentData.isNodeUnlocked(player, packet.nodeId)) {
                player.m_5661_(Component.m_237113_("§c该天赋已解锁！"), true);
                return;
            }
            
            // 检查对应页面的解锁限制
            if (node.getPage() == 1) {
                // 第一页最多解锁210个点
                int page1Count = TalentData.getUnlockedCountByPage(player, 1);
                // The cap is checked before the unlock, so page 1 can reach exactly 210: a count
                // of 209 passes, and the unlock brings it to 210.
                if (page1Count >= 210) {
                    player.m_5661_(Component.m_237113_("§c第一页已达到最大天赋点数限制 (210)！"), true);
                    return;
                }
            } else if (node.getPage() == 2) {
                // 第二页最多解锁60个点
                int page2Count = TalentData.getUnlockedCountByPage(player, 2);
                // The same rule caps page 2 at 60. Nodes on any other page skip both caps.
                if (page2Count >= 60) {
                    player.m_5661_(Component.m_237113_("§c第二页已达到最大天赋点数限制 (60)！"), true);
                    return;
                }
            }
            
            // 如果是终极天赋，检查是否已经解锁其他终极天赋
            if (node.getType().isUltimate()) {
                // Scans unlocked nodes on every page, so one ultimate anywhere blocks another.
                // Unlocked ids missing from the registry are ignored.
                for (String unlockedId : TalentData.getUnlockedNodes(player)) {
                    TalentNode unlockedNode = TalentTreeRegistry.getNode(unlockedId);
                    if (unlockedNode != null && unlockedNode.getType().isUltimate()) {
                        player.m_5661_(Component.m_237113_("§c只能选择一种终极天赋！"), true);
                        return;
                    }
                }
            }
            
            // 如果是传说天赋，检查是否已经解锁其他传说天赋
            if (node.getType().isLegendary()) {
                // The same scan for legendary nodes. A node that is both ultimate and legendary
                // must pass both scans.
                for (String unlockedId : TalentData.getUnlockedNodes(player)) {
                    TalentNode unlockedNode = TalentTreeRegistry.getNode(unlockedId);
                    if (unlockedNode != null && unlockedNode.getType().isLegendary()) {
                        player.m_5661_(Component.m_237113_("§c只能选择一种传说天赋！"), true);
                        return;
                    }
                }
            }
            
            // 检查依赖关系（父节点必须解锁，或者是头节点）
            boolean parentUnlocked = player.m_7500_(); // 创造模式绕过
            // Access is granted by any one of: m_7500_() being true, no parent id, an unlocked
            // parent, an unlocked additional parent, or an unlocked child. Each later check runs
            // only if all the earlier ones failed.
            if (!parentUnlocked) {
                String parentId = node.getParentId();
                if (parentId == null || TalentData.isNodeUnlocked(player, parentId)) {
                    parentUnlocked = true;
                }
            }
            
            if (!parentUnlocked) {
                for (String pid : node.getAdditionalParents()) {
                    if (TalentData.isNodeUnlocked(player, pid)) {
                        parentUnlocked = true;
                        break;
                    }
                }
            }

            // 若子节点已解锁，则允许解锁该父节点
            if (!parentUnlocked) {
                // A node can also be taken when one of its children is already unlocked, so a
                // chain can be extended toward its root as well as away from it.
                for (String cid : node.getChildrenIds()) {
                    if (TalentData.isNodeUnlocked(player, cid)) {
                        parentUnlocked = true;
                        break;
                    }
                }
            }
            
            if (!parentUnlocked) {
                player.m_5661_(Component.m_237113_("§c需要前置天赋解锁！"), true);
                return;
            }
            
            // 检查材料消耗（除了创造模式）
            int cost = node.getCost();
            Item materialItem;
            String materialName;
            
            // Every page other than 1 uses the golden stone, not only page 2.
            if (node.getPage() == 1) {
                // 第一页使用强化石
                materialItem = ModItems.WEAPON_UPGRADE_STONE.get();
                materialName = "强化石";
            } else {
                // 第二页使用黄金石
                materialItem = ModItems.GOLDEN_STONE.get();
                materialName = "黄金石";
            }
            
            // In this branch the node unlocks with no inventory check. The page-1 ultimate notice
            // and the attribute refresh from the paid path also run before it returns.
            if (player.m_7500_()) {
                // 创造模式：直接解锁，不消耗材料
                TalentData.unlockNode(player, packet.nodeId);
                
                // 如果是第一页的终极天赋，提示进阶天赋树起始点已激活
                if (node.getType().isUltimate() && node.getPage() == 1) {
                    player.m_5661_(Component.m_237113_("§6进阶天赋树起始点已自动激活！"), false);
                }
                
                // 更新属性和效果
                TalentAttributeHandler.updateAttributes(player);
                
                player.m_5661_(Component.m_237113_("§a[创造模式] 天赋解锁成功！"), true);
                return;
            }
            
            // 生存模式：检查材料（包括主背包和副手）
            int materialCount = 0;
            
            // 统计主背包中的材料
            for (ItemStack stack : player.m_150109_().f_35974_) {
                // Materials are matched by item only, so the count adds up every matching stack in
                // f_35974_ and then in f_35976_.
                if (stack.m_41720_() == materialItem) {
                    materialCount += stack.m_41613_();
                }
            }
            
            // 统计副手中的材料
            for (ItemStack stack : player.m_150109_().f_35976_) {
                if (stack.m_41720_() == materialItem) {
                    materialCount += stack.m_41613_();
                }
            }
            
            // The total is counted before anything is removed, so the removal below always
            // completes once it starts and no partial payment is ever taken.
            if (materialCount < cost) {
                player.m_5661_(Component.m_237113_("§c" + materialName + "不足！需要 " + cost + " 个"), true);
                return;
            }
            
            // 消耗材料（优先从主背包，然后从副手）
            int remainingCost = cost;
            
            // 从主背包消耗
            for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
                ItemStack stack = player.m_150109_().f_35974_.get(i);
                if (stack.m_41720_() == materialItem) {
                    // Each stack gives up at most what is still owed. A cost of 5 against stacks
                    // of 3 and 4 takes 3 and then 2, leaving 2 in the second stack.
                    int toConsume = Math.min(remainingCost, stack.m_41613_());
                    stack.m_41774_(toConsume);
                    remainingCost -= toConsume;
                    if (remainingCost <= 0) break;
                }
            }
            
            // 如果还需要，从副手消耗
            if (remainingCost > 0) {
                // f_35976_ is touched only when f_35974_ held too little to cover the cost.
                for (int i = 0; i < player.m_150109_().f_35976_.size(); i++) {
                    ItemStack stack = player.m_150109_().f_35976_.get(i);
                    if (stack.m_41720_() == materialItem) {
                        int toConsume = Math.min(remainingCost, stack.m_41613_());
                        stack.m_41774_(toConsume);
                        remainingCost -= toConsume;
                        if (remainingCost <= 0) break;
                    }
                }
            }
            
            // 解锁天赋
            TalentData.unlockNode(player, packet.nodeId);
            
            // 如果是第一页的终极天赋，提示进阶天赋树起始点已激活
            if (node.getType().isUltimate() && node.getPage() == 1) {
                // Unlike the other messages in this method, this notice is sent with false. It
                // fires for any ultimate node on page 1.
                player.m_5661_(Component.m_237113_("§6进阶天赋树起始点已自动激活！"), false);
            }
            
            // 更新属性和效果
            TalentAttributeHandler.updateAttributes(player);
            
            // updateAttributes runs after unlockNode, so the refresh includes the node that was
            // just unlocked.
            player.m_5661_(Component.m_237113_("§a天赋解锁成功！"), true);
        });
    }
}
