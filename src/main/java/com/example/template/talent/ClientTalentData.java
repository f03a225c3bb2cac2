/*
 * Keeps the client's copy of unlocked talent node IDs in one static set that setUnlockedNodes
 * replaces whole; lookups and level counts read whichever set was stored last.
 */
package com.example.template.talent;

import java.util.HashSet;
import java.util.Set;

public class ClientTalentData {
    private static Set<String> unlockedNodes = new HashSet<>();

    public static void setUnlockedNodes(Set<String> nodes) {
        // The caller's set is kept by reference, so its later changes show here.
        unlockedNodes = nodes;
    }

    public static boolean isNodeUnlocked(String nodeId) {
        return unlockedNodes.contains(nodeId);
    }

    public static Set<String> getUnlockedNodes() {
        return unlockedNodes;
    }

    // Counts the unlocked nodes of the given type
    public static int getTalentLevel(TalentType type) {
        int count = 0;
        // IDs unknown to the registry yield null and are skipped.
        for (String nodeId : unlockedNodes) {
            TalentNode node = TalentTreeRegistry.getNode(nodeId);
            if (node != null && node.getType() == type) {
                count++;
            }
        }
        return count;
    }
}
