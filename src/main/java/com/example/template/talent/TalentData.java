/*
 * Reads and changes which talent nodes a player has unlocked. The node ids are kept as a list of
 * strings under TALENT_TAG in the persistent data of players that implement PlayerExtension. Every
 * query rebuilds the set through getUnlockedNodes and looks each id up in TalentTreeRegistry, so
 * ids the registry does not know count toward getUnlockedCount but toward no type or page. The
 * server-side changes, unlockNode and clearTalentsByPage, write the list back and then push the
 * full set to the client through syncTalents. Players without PlayerExtension read as having
 * nothing unlocked, and writes to them do nothing.
 */
package com.example.template.talent;

import com.example.template.extension.PlayerExtension;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentSyncPacket;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class TalentData {
    public static final String TALENT_TAG = "template_mod_talent_nodes";

    /**
     * Level is the number of unlocked nodes of this type, not their summed value: two unlocked
     * nodes of the type with values 0.1 and 0.2 give level 2.
     */
    public static int getTalentLevel(Player player, TalentType type) {
        Set<String> unlocked = getUnlockedNodes(player);
        int count = 0;
        for (String nodeId : unlocked) {
            TalentNode node = TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getType() == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums the values of unlocked nodes of this type: with the same two nodes this returns about
     * 0.3, subject to float rounding.
     */
    public static float getTalentValue(Player player, TalentType type) {
        Set<String> unlocked = getUnlockedNodes(player);
        float totalValue = 0.0f;
        for (String nodeId : unlocked) {
            TalentNode node = TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getType() == type) {
                totalValue += node.getValue();
            }
        }
        return totalValue;
    }

    public static boolean hasTalent(Player player, TalentType type) {
        return getTalentLevel(player, type) > 0;
    }

    public static int getUnlockedCount(Player player) {
        return getUnlockedNodes(player).size();
    }

    /**
     * Counts over the derived set, so a page 2 root added in getUnlockedNodes is counted too when
     * the registry returns a node for it.
     */
    public static int getUnlockedCountByPage(Player player, int page) {
        Set<String> unlocked = getUnlockedNodes(player);
        int count = 0;
        for (String nodeId : unlocked) {
            TalentNode node = TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getPage() == page) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a new HashSet on each call, so callers can change it without touching the stored
     * list, and duplicate stored ids collapse into one.
     */
    public static Set<String> getUnlockedNodes(Player player) {
        Set<String> unlocked = new HashSet<>();
        if (player instanceof PlayerExtension) {
            CompoundTag persistentData = ((PlayerExtension) player).getPersistentData();
            // 9 = list tag, 8 = string tag
            if (persistentData.m_128425_(TALENT_TAG, 9)) {
                ListTag list = persistentData.m_128437_(TALENT_TAG, 8);
                for (int i = 0; i < list.size(); i++) {
                    String nodeId = list.m_128778_(i);
                    unlocked.add(nodeId);
                    
                    // Automatic page 2 root detection: if a page 1 ultimate is unlocked, 
                    // the corresponding page 2 root is also considered unlocked.
                    TalentNode node = TalentTreeRegistry.getNode(nodeId);
                    // The page 2 root is derived here and never stored. Clearing page 2 therefore
                    // leaves it unlocked while the page 1 ultimate remains, and clearing page 1
                    // removes it.
                    if (node != null && node.getType().isUltimate() && node.getPage() == 1) {
                        unlocked.add(TalentTreeRegistry.getPage2RootId(node.getType()));
                    }
                }
            }
        }
        return unlocked;
    }

    public static boolean isNodeUnlocked(Player player, String nodeId) {
        return getUnlockedNodes(player).contains(nodeId);
    }

    public static void unlockNode(ServerPlayer player, String nodeId) {
        if (player instanceof PlayerExtension) {
            CompoundTag persistentData = ((PlayerExtension) player).getPersistentData();
            ListTag list;
            if (persistentData.m_128425_(TALENT_TAG, 9)) {
                list = persistentData.m_128437_(TALENT_TAG, 8);
            } else {
                // This new list is only put into the data if the id below turns out to be new.
                list = new ListTag();
            }

            // The linear scan keeps stored ids unique; a repeated unlock neither writes nor sends
            // a packet.
            boolean exists = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.m_128778_(i).equals(nodeId)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                list.add(StringTag.m_129297_(nodeId));
                // Writing back is needed for the freshly created list, which is not yet in the
                // data.
                persistentData.m_128365_(TALENT_TAG, list);
                syncTalents(player);
            }
        }
    }

    public static void clearTalentsByPage(ServerPlayer player, int page) {
        if (player instanceof PlayerExtension) {
            CompoundTag persistentData = ((PlayerExtension) player).getPersistentData();
            if (persistentData.m_128425_(TALENT_TAG, 9)) {
                ListTag list = persistentData.m_128437_(TALENT_TAG, 8);
                ListTag newList = new ListTag();
                for (int i = 0; i < list.size(); i++) {
                    String nodeId = list.m_128778_(i);
                    TalentNode node = TalentTreeRegistry.getNode(nodeId);
                    // Entries the registry cannot resolve are kept, so a page reset never drops
                    // them.
                    if (node == null || node.getPage() != page) {
                        newList.add(StringTag.m_129297_(nodeId));
                    }
                }
                persistentData.m_128365_(TALENT_TAG, newList);
                // Sync only happens when a list was stored; with none, nothing changes and no
                // packet is sent.
                syncTalents(player);
            }
        }
    }

    public static void syncTalents(ServerPlayer player) {
        // The packet carries the derived set, including page 2 roots implied by page 1 ultimates.
        NetworkHandler.sendToPlayer(new TalentSyncPacket(getUnlockedNodes(player)), player);
    }
}
