/*
 * Drives the talent tree through the client screen, key presses and the unlock packet against a
 * fresh TestHost server. Tests check the unlocked node sets on server and client, stone counts,
 * max health and the messages printed to System.out. Click positions come from the 45-pixel grid
 * around the centre (213,120), scaled by the current zoom. said captures the server's refusal
 * messages. The Minecraft client is shared, so openScreen and closeScreen clear any open screen
 * before and after each test.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.extension.PlayerExtension;
import com.example.template.network.NetworkHandler;
import com.example.template.network.TalentUnlockPacket;
import com.example.template.talent.ClientTalentData;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentScreen;
import com.example.template.talent.TalentTreeRegistry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

// The screen is 427x240, so the root (0,0) sits at (213,120); nodes are 45 apart on a diagonal grid.
class TalentTreeTest {
    /**
     * A single client instance is used by every test in this class.
     */
    private static final Minecraft MC = Minecraft.m_91087_();

    @Test
    void aPlayerHoldingStonesClicksANodeNextToTheRootOnTheScreen() {
        TestHost host = new TestHost();
        // Five stones go in main inventory slot 0.
        host.player.m_150109_().f_35974_.set(0, new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get(), 5));
        TalentScreen screen = openScreen(host);
        screen.m_6375_(213, 120, 0); // the root
        // node_1_1 sits 45 pixels right of and below the root. Each click costs one stone, leaving
        // 3.
        screen.m_6375_(258, 165, 0); // node_1_1, next to it

        assertEquals(Set.of("root", "node_1_1"), TalentData.getUnlockedNodes(host.player));
        assertEquals(3, count(host.player, ModItems.WEAPON_UPGRADE_STONE.get()));
        // The client copy matches the server once the unlock has synced.
        assertEquals(Set.of("root", "node_1_1"), ClientTalentData.getUnlockedNodes());
        assertEquals(22.5, host.player.m_21133_(Attributes.f_22276_), 1e-6); // 20 + 2 + 0.5 health
        assertTrue(ItemStack.isSameItemSameTags(host.player.m_21205_(), new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get())),
                "the held stones still stack with fresh ones");
    }

    @Test
    void theScreenZoomsPansAndTurnsToPage2OnlyOnceAnUltimateIsUnlocked() {
        TestHost host = new TestHost();
        give(host.player, ModItems.WEAPON_UPGRADE_STONE.get(), 64);
        give(host.player, ModItems.GOLDEN_STONE.get(), 64);
        TalentData.unlockNode(host.player, "root");
        TalentScreen screen = openScreen(host);
        for (int i = 0; i < 12; i++) MC.mouseScroll(1); // zoom to 2x
        // At 2x a grid step is 90 pixels, so node_1_1 lies near (303,210).
        screen.m_6375_(318, 225, 0); // inside node_1_1's border at 2x (at 1x, near node_2_2, still locked)
        assertTrue(TalentData.isNodeUnlocked(host.player, "node_1_1"));
        assertFalse(TalentData.isNodeUnlocked(host.player, "node_2_2"));

        // A fresh screen is back at 1x, as the clicks below assume.
        screen = openScreen(host);
        screen.m_6375_(235, 120, 0); // empty space: a drag starts
        // Dragging by -90,-90 moves the view two grid steps. This brings node_2_2 from (303,210)
        // to the centre.
        screen.m_7979_(235, 120, 0, -90, -90);
        screen.m_6348_(145, 30, 0);
        screen.m_7979_(145, 30, 0, 500, 500); // released: no more panning
        screen.m_6375_(213, 120, 0); // node_2_2 is now at the centre
        assertTrue(TalentData.isNodeUnlocked(host.player, "node_2_2"));

        // Pressing K before any ultimate prints a refusal and stays on page 1.
        assertTrue(said(() -> press(GLFW.GLFW_KEY_K)).contains("需要先解锁一个终极天赋才能开启进阶天赋树"));
        TalentData.unlockNode(host.player, "node_35_0"); // the sniper ultimate
        press(GLFW.GLFW_KEY_K); // page 2, centred on p2_root_ULTIMATE_SNIPER
        MC.mouseScroll(-1); // 0.9x: its first ring node, 5 steps right, comes on screen
        // At 0.9x, five steps are 5 * 45 * 0.9 = 202.5 pixels right of 213, which is about 415.
        screen.m_6375_(415, 120, 0);
        assertTrue(TalentData.isNodeUnlocked(host.player, "p2_node_l1_ULTIMATE_SNIPER_0"));
        // The ring node costs 3 golden stones, so 64 becomes 61.
        assertEquals(61, count(host.player, ModItems.GOLDEN_STONE.get()));

        press(GLFW.GLFW_KEY_K); // back to page 1, centred on the root
        // At 0.9x one step is 40.5 pixels, so (213 - 40.5, 120 - 40.5) truncates to (172,79).
        screen.m_6375_(172, 79, 0); // node_-1_-1 at 0.9x
        assertTrue(TalentData.isNodeUnlocked(host.player, "node_-1_-1"));
        press(GLFW.GLFW_KEY_TAB); // the stats panel; one frame lays out lines, nodes, a tooltip and the panel
        screen.m_88315_(new GuiGraphics(), 213, 120, 0);
    }

    @Test
    void theServerRefusesEachRuleAndTakesNothing() {
        TestHost host = new TestHost();
        ServerPlayer player = host.player;
        // Each refusal is checked only by its printed message.
        assertTrue(said(() -> unlock("node_999_0")).contains("无效的天赋节点"));
        assertTrue(said(() -> unlock("root")).contains("强化石不足！需要 1 个"));
        give(player, ModItems.WEAPON_UPGRADE_STONE.get(), 64);
        assertTrue(said(() -> unlock("node_2_2")).contains("需要前置天赋解锁"));
        unlock("root");
        assertTrue(said(() -> unlock("root")).contains("该天赋已解锁"));
        TalentData.unlockNode(player, "node_35_0");
        assertTrue(said(() -> unlock("node_-35_0")).contains("只能选择一种终极天赋"));
        TalentData.unlockNode(player, "p2_legendary_ULTIMATE_SNIPER_0");
        assertTrue(said(() -> unlock("p2_legendary_ULTIMATE_SNIPER_1")).contains("只能选择一种传说天赋"));

        for (int page = 1; page <= 2; page++) {
            // Page 1 allows 210 points and page 2 allows 60. One ordinary node more than the cap
            // is tried on each page.
            int cap = page == 1 ? 210 : 60, p = page;
            TalentTreeRegistry.getAllNodes().stream().filter(n -> n.getPage() == p && !n.getType().isUltimate() && !n.getType().isLegendary())
                    .limit(cap + 1).map(n -> n.getId()).toList().forEach(id -> {
                        // Below the cap, nodes are unlocked directly; the node past the cap goes
                        // through the packet and must be refused with the cap message.
                        if (TalentData.getUnlockedCountByPage(player, p) < cap) TalentData.unlockNode(player, id);
                        else assertTrue(said(() -> unlock(id)).contains("最大天赋点数限制 (" + cap + ")"), id);
                    });
            assertEquals(cap, TalentData.getUnlockedCountByPage(player, page));
        }
        assertFalse(TalentData.isNodeUnlocked(player, "node_-35_0"));
        assertFalse(TalentData.isNodeUnlocked(player, "p2_legendary_ULTIMATE_SNIPER_1"));
        // Direct unlocks take no stones, so only the root's one stone left the 64.
        assertEquals(63, count(player, ModItems.WEAPON_UPGRADE_STONE.get())); // only the root was paid for
    }

    @Test
    void aNodeOpensFromAWebParentOrAnUnlockedChildAndCreativeIgnoresRulesAndCosts() {
        TestHost host = new TestHost();
        ServerPlayer player = host.player;
        give(player, ModItems.WEAPON_UPGRADE_STONE.get(), 10);
        TalentData.unlockNode(player, "node_1_-1");
        // node_2_0 opens because its web parent is unlocked, even though its parent is not.
        unlock("node_2_0"); // its parent node_1_1 is locked, its web parent node_1_-1 is not
        TalentData.unlockNode(player, "node_4_4");
        // node_3_3 opens from its unlocked child node_4_4. Together the two packet unlocks cost
        // one stone each, leaving 8.
        unlock("node_3_3"); // node_2_2 and node_2_4 are locked, its child node_4_4 is not
        assertTrue(TalentData.isNodeUnlocked(player, "node_2_0") && TalentData.isNodeUnlocked(player, "node_3_3"));
        assertEquals(8, count(player, ModItems.WEAPON_UPGRADE_STONE.get()));

        player.m_143403_(GameType.CREATIVE);
        // In creative mode the far-off node unlocks without paying.
        assertTrue(said(() -> unlock("node_20_20")).contains("[创造模式] 天赋解锁成功"));
        // The ultimate also activates page 2's root without paying.
        assertTrue(said(() -> unlock("node_35_0")).contains("进阶天赋树起始点已自动激活"));
        assertTrue(TalentData.isNodeUnlocked(player, "p2_root_ULTIMATE_SNIPER"));
        assertEquals(8, count(player, ModItems.WEAPON_UPGRADE_STONE.get()));

        player.m_143403_(GameType.SURVIVAL); // page 2 costs golden stones: the inventory's first, then the off hand's
        player.m_150109_().f_35974_.set(5, new ItemStack(ModItems.GOLDEN_STONE.get(), 1));
        player.m_150109_().f_35976_.set(0, new ItemStack(ModItems.GOLDEN_STONE.get(), 5));
        // The cost of 3 takes the single stone in slot 5 first, then 2 of the 5 in the off hand.
        unlock("p2_node_l1_ULTIMATE_SNIPER_0"); // costs 3
        assertTrue(TalentData.isNodeUnlocked(player, "p2_node_l1_ULTIMATE_SNIPER_0"));
        assertEquals(0, player.m_150109_().f_35974_.get(5).m_41613_());
        assertEquals(3, player.m_150109_().f_35976_.get(0).m_41613_());
        assertEquals(8, count(player, ModItems.WEAPON_UPGRADE_STONE.get()));
    }

    @Test
    void lTwiceResetsPage2FirstThenPage1RefundingAQuarter() {
        TestHost host = new TestHost();
        ServerPlayer player = host.player;
        // page 1 costs 1+1+1+1+10, page 2 costs 3+3+5 (its root is free)
        for (String id : List.of("root", "node_1_1", "node_1_-1", "node_-1_-1", "node_35_0",
                "p2_node_l1_ULTIMATE_SNIPER_0", "p2_node_l1_ULTIMATE_SNIPER_1", "p2_node_l2_ULTIMATE_SNIPER_0_0")) {
            TalentData.unlockNode(player, id);
        }
        ((PlayerExtension) player).getPersistentData().m_128350_("StolenStats", 0.5F);
        openScreen(host);
        // The first L only asks for confirmation. All 9 nodes stay, including page 2's root, which
        // the ultimate added.
        press(GLFW.GLFW_KEY_L); // only asks for confirmation
        assertEquals(9, TalentData.getUnlockedNodes(player).size()); // with page 2's root

        press(GLFW.GLFW_KEY_L);
        // The refund is a quarter of the 3 + 3 + 5 = 11 golden stones, and integer division gives
        // 2.
        assertEquals(2, count(player, ModItems.GOLDEN_STONE.get())); // 11 / 4
        assertEquals(Set.of("root", "node_1_1", "node_1_-1", "node_-1_-1", "node_35_0", "p2_root_ULTIMATE_SNIPER"), TalentData.getUnlockedNodes(player));
        // The page 1 nodes still raise max health, so the value is not back to 20.
        assertEquals(23.5, player.m_21133_(Attributes.f_22276_), 1e-6);
        // Resetting page 2 also removes StolenStats.
        assertFalse(((PlayerExtension) player).getPersistentData().m_128441_("StolenStats"));

        press(GLFW.GLFW_KEY_L);
        press(GLFW.GLFW_KEY_L);
        // Page 1 paid 1 + 1 + 1 + 1 + 10 = 14, and a quarter truncates to 3.
        assertEquals(3, count(player, ModItems.WEAPON_UPGRADE_STONE.get())); // 14 / 4
        assertTrue(TalentData.getUnlockedNodes(player).isEmpty());
        assertTrue(ClientTalentData.getUnlockedNodes().isEmpty());
        assertEquals(20.0, player.m_21133_(Attributes.f_22276_), 1e-6);

        press(GLFW.GLFW_KEY_L);
        // With nothing unlocked, the confirmed reset prints the nothing-to-reset message instead.
        assertTrue(said(() -> press(GLFW.GLFW_KEY_L)).contains("没有可重置的天赋"));
    }

    @Test
    void talentsCarryOverToTheRespawnedPlayerAndAreAppliedAndSyncedAgain() {
        TestHost host = new TestHost();
        give(host.player, ModItems.WEAPON_UPGRADE_STONE.get(), 2);
        unlock("root");
        unlock("node_1_1");
        ClientTalentData.setUnlockedNodes(new HashSet<>()); // what the client knows is dropped: the respawn must sync it

        // Respawning creates a new player object, so the talents, health and client sync are
        // checked on reborn.
        ServerPlayer reborn = host.server.m_6846_().respawn(host.player, false);
        assertEquals(Set.of("root", "node_1_1"), TalentData.getUnlockedNodes(reborn));
        assertEquals(22.5, reborn.m_21133_(Attributes.f_22276_), 1e-6);
        // The respawned player's health equals the raised max health of 22.5.
        assertEquals(22.5F, reborn.m_21223_()); // respawned at full health
        assertEquals(Set.of("root", "node_1_1"), ClientTalentData.getUnlockedNodes());
    }

    @AfterEach
    void closeScreen() {
        MC.m_91152_(null); // the client is shared by all tests of the JVM
    }

    /**
     * Any open screen is cleared first, then U is pressed and one tick is run before the current
     * screen is read. The cast fails if the screen that opened is not a TalentScreen.
     */
    private static TalentScreen openScreen(TestHost host) {
        MC.m_91152_(null);
        press(GLFW.GLFW_KEY_U);
        host.tick(1);
        return (TalentScreen) MC.f_91080_;
    }

    /**
     * Each press sends key down then key up, so no key is left held for later tests.
     */
    private static void press(int key) {
        MC.keyPress(key);
        MC.keyRelease(key);
    }

    /**
     * Sends the packet so the server applies its rules and costs. TalentData.unlockNode is called
     * directly where the test wants to bypass them.
     */
    private static void unlock(String id) {
        NetworkHandler.sendToServer(new TalentUnlockPacket(id));
    }

    private static void give(ServerPlayer player, Item item, int count) {
        player.m_150109_().m_36054_(new ItemStack(item, count));
    }

    /**
     * Counts only the main inventory list. The off-hand list is checked separately where it
     * matters.
     */
    private static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) if (stack.m_41720_() == item) n += stack.m_41613_();
        return n;
    }

    /**
     * System.out is swapped for a UTF-8 buffer so the non-ASCII messages compare correctly. The
     * finally block restores the original stream even if the action throws.
     */
    private static String said(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
