package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_L;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT_SHIFT;

import com.example.template.extension.PlayerExtension;
import com.example.template.network.DungeonStoneScrollPacket;
import com.example.template.network.NetworkHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

/**
 * Covers entering the dungeon with a stone, the wave levels, leaving it, clearing it, and
 * scrolling a stone's structure in creative.
 */
class DungeonTest {
    @Test
    void anIdentifiedStoneTakesThePlayerIntoAStructureWithFilledChestsAndMobsFollow() {
        TestHost host = new TestHost();
        ServerLevel dungeon = host.server.m_129880_(CommonClass.DUNGEON_LEVEL_KEY);
        // Both levels are seeded so the structure, loot and mob levels repeat. The 46 and 86 below
        // depend on it.
        host.server.overworld().f_46441_.m_188584_(8L);
        dungeon.f_46441_.m_188584_(8L);
        ItemStack stone = stone("111", 4);
        use(host, stone);
        // Using the stone empties its stack.
        assertTrue(stone.m_41619_());

        // The move happens on exactly the 300th tick after use, not the 299th.
        host.tick(299);
        assertEquals(Level.f_46428_, host.player.m_9236_().m_46472_());
        host.tick(1);
        assertEquals(dungeon, host.player.m_9236_());
        assertEquals(GameType.ADVENTURE, host.player.gameMode());
        // stands where the structure's spawn marker was: 4 blocks from one wall, 20 from the other
        BlockPos feet = host.player.m_20183_();
        assertTrue(dungeon.m_8055_(feet.m_7495_()).m_60713_(Blocks.f_50222_));
        assertTrue(dungeon.m_8055_(feet.m_7918_(-4, 0, 0)).m_60713_(Blocks.f_50222_));
        assertTrue(dungeon.m_8055_(feet.m_7918_(20, 0, 20)).m_60713_(Blocks.f_50222_));
        int chests = 0, withoutUpgradeStones = 0, tierStones = 0;
        // Scans x and z from -4 to 20 and y from -1 to 4 around the feet.
        for (int x = -4; x <= 20; x++) for (int y = -1; y <= 4; y++) for (int z = -4; z <= 20; z++) {
            BlockPos pos = feet.m_7918_(x, y, z);
            assertFalse(dungeon.m_8055_(pos).m_60713_(Blocks.f_50677_));
            if (dungeon.m_7702_(pos) instanceof ChestBlockEntity chest && !chest.m_7983_()) {
                chests++;
                boolean upgrade = false;
                for (int i = 0; i < chest.m_6643_(); i++) {
                    ItemStack item = chest.m_8020_(i);
                    upgrade |= item.m_150930_(ModItems.WEAPON_UPGRADE_STONE.get());
                    if (item.m_150930_(ModItems.REFINING_STONE.get()) || item.m_150930_(ModItems.LOCK_STONE.get())) tierStones++;
                }
                if (!upgrade) withoutUpgradeStones++;
            }
        }
        // At least 20 chests hold something.
        assertTrue(chests >= 20, "filled chests: " + chests);
        // each chest the mod adds holds upgrade stones (only the structure's own chest may not); tier 4 rolls refining/lock stones
        assertTrue(withoutUpgradeStones <= 1, "chests without upgrade stones: " + withoutUpgradeStones);
        assertTrue(tierStones > 0);

        // Mobs arrive exactly 40 ticks after the player does.
        host.tick(39);
        assertTrue(mobs(dungeon).isEmpty());
        host.tick(1);
        List<Mob> mobs = mobs(dungeon);
        assertFalse(mobs.isEmpty());
        CompoundTag data = ((PlayerExtension) host.player).getPersistentData();
        assertEquals(46, data.m_128451_("DungeonMinLevel"));
        assertEquals(86, data.m_128451_("DungeonMaxLevel"));
        for (Mob mob : mobs) {
            assertTrue(mob.m_19880_().contains("TemplateMod_DungeonMob"));
            int lv = mob.m_19880_().stream().filter(t -> t.startsWith("TemplateMod_Level:"))
                    .mapToInt(t -> Integer.parseInt(t.substring(18))).findFirst().orElse(-1);
            assertTrue(lv >= 46 && lv <= 86, "level " + lv);
        }
    }

    @Test
    void anUnidentifiedStoneAndAStoneUsedInsideTheDungeonAreRefused() {
        TestHost host = new TestHost();
        ItemStack blank = new ItemStack(ModItems.DUNGEON_STONE.get());
        assertTrue(captured(() -> use(host, blank)).contains("该副本石尚未鉴定，无法使用！"));
        // A refused stone is not consumed.
        assertEquals(1, blank.m_41613_());
        host.tick(300);
        // No move follows either.
        assertEquals(Level.f_46428_, host.player.m_9236_().m_46472_());

        enter(host);
        CompoundTag data = ((PlayerExtension) host.player).getPersistentData();
        int min = data.m_128451_("DungeonMinLevel"), max = data.m_128451_("DungeonMaxLevel");
        ItemStack again = stone("222", 10);
        assertTrue(captured(() -> use(host, again)).contains("副本中无法再次使用副本石。"));
        assertEquals(min, data.m_128451_("DungeonMinLevel")); // the refused stone leaves the waves' levels as they were
        assertEquals(max, data.m_128451_("DungeonMaxLevel"));
        assertEquals(1, again.m_41613_());
        host.tick(300);
        assertEquals(CommonClass.DUNGEON_LEVEL_KEY, host.player.m_9236_().m_46472_());
    }

    @Test
    void sneakingWithTheStoneOrPressingLTwiceLeavesTheDungeonAndItsMobs() {
        TestHost host = new TestHost();
        Minecraft client = Minecraft.m_91087_();
        ServerLevel dungeon = enter(host);
        host.tick(40);
        assertFalse(mobs(dungeon).isEmpty());
        host.player.setShiftKeyDown(true);
        ItemStack kept = stone("111", 1);
        assertTrue(captured(() -> use(host, kept)).contains("已返回主世界。"));
        host.player.setShiftKeyDown(false);
        assertEquals(1, kept.m_41613_());
        assertBackInTheOverworld(host);
        // After leaving, the dungeon's m_8583_() has nothing left.
        assertFalse(dungeon.m_8583_().iterator().hasNext());

        enter(host);
        SimpleSoundInstance hostile = new SimpleSoundInstance(SoundEvents.f_11713_, SoundSource.HOSTILE, 1.0F, 1.0F);
        SimpleSoundInstance ambient = new SimpleSoundInstance(SoundEvents.f_11713_, SoundSource.AMBIENT, 1.0F, 1.0F);
        // Hostile sounds play at 0.6 while in the dungeon. Ambient sounds keep 1.0.
        assertEquals(0.6F, hostile.m_7769_(), 1e-6);
        assertEquals(1.0F, ambient.m_7769_());
        press(client, GLFW_KEY_L);
        // The first L press only shows a prompt. The second one leaves.
        assertEquals("再次按 L 退出当前世界", client.f_91065_.overlayMessage().getString());
        assertEquals(dungeon, host.player.m_9236_());
        press(client, GLFW_KEY_L);
        assertBackInTheOverworld(host);
        host.tick(1);
        // One tick back in the overworld restores hostile volume.
        assertEquals(1.0F, hostile.m_7769_());
    }

    @Test
    void dyingInsideRespawnsInSurvivalAndTheEmptyDungeonIsClearedAtTheNext200thTick() {
        TestHost host = new TestHost();
        ServerLevel dungeon = enter(host);
        // Lands one tick past the next multiple of 200. For example, at time 341 it ticks 201 -
        // 141 = 60, to 401, so tick 400 passes with the player inside. After that, 198 ticks reach
        // 599 and one more reaches 600, the clearing tick.
        host.tick((int) (201 - dungeon.m_46467_() % 200)); // mobs came at +40; a 200th tick passes with the player inside
        assertFalse(mobs(dungeon).isEmpty());
        host.player.m_6667_(host.player.m_269291_().m_269387_());
        ServerPlayer respawned = host.server.m_6846_().respawn(host.player, false);
        assertEquals(GameType.SURVIVAL, respawned.gameMode());
        host.tick(198);
        assertFalse(mobs(dungeon).isEmpty());
        host.tick(1);
        assertTrue(mobs(dungeon).isEmpty());
    }

    @Test
    void inCreativeShiftScrollingCyclesTheStonesStructureAndItsTooltipFollows() {
        TestHost host = new TestHost();
        Minecraft client = Minecraft.m_91087_();
        ItemStack stone = new ItemStack(ModItems.DUNGEON_STONE.get());
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stone);
        assertTrue(tooltip(stone, host).contains("§8[鉴定后固定结构]"));
        host.player.m_143403_(GameType.CREATIVE);
        // Without shift, scrolling leaves the stone untouched.
        client.mouseScroll(-1.0);
        assertFalse(stone.m_41784_().m_128441_("DungeonType"));

        client.keyPress(GLFW_KEY_LEFT_SHIFT);
        client.mouseScroll(-1.0);
        // Scrolling down gives "111" and up gives "pirateship", and it marks the type fixed.
        assertEquals("111", stone.m_41784_().m_128461_("DungeonType"));
        assertTrue(stone.m_41784_().m_128471_("DungeonTypeFixed"));
        client.mouseScroll(1.0);
        assertEquals("pirateship", stone.m_41784_().m_128461_("DungeonType"));
        List<String> lines = tooltip(stone, host);
        assertTrue(lines.contains("§7副本样式: §fpirateship（海盗船）") && lines.contains("§b[已绑定结构]"), lines.toString());
        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.player.setItemInHand(InteractionHand.OFF_HAND, stone);
        client.mouseScroll(-1.0);
        assertEquals("111", stone.m_41784_().m_128461_("DungeonType")); // the stone in the off hand follows too

        client.keyRelease(GLFW_KEY_LEFT_SHIFT);
        host.player.m_143403_(GameType.SURVIVAL);
        // In survival the server refuses the packet as well.
        NetworkHandler.sendToServer(new DungeonStoneScrollPacket(1)); // the server too allows it only in creative
        assertEquals("111", stone.m_41784_().m_128461_("DungeonType"));
    }

    /**
     * An identified stone with structure type, fixed flag and tier.
     */
    private static ItemStack stone(String type, int tier) {
        ItemStack stone = new ItemStack(ModItems.DUNGEON_STONE.get());
        stone.m_41784_().m_128359_("DungeonType", type);
        stone.m_41784_().m_128379_("DungeonTypeFixed", true);
        stone.m_41784_().m_128405_("DungeonLevel", tier);
        return stone;
    }

    private static void use(TestHost host, ItemStack stack) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        Minecraft.m_91087_().startUseItem(InteractionHand.MAIN_HAND);
    }

    /** Uses an identified stone and waits until the player (and the client) is in the dungeon (seeded: its mobs come). */
    private static ServerLevel enter(TestHost host) {
        host.server.m_129880_(CommonClass.DUNGEON_LEVEL_KEY).f_46441_.m_188584_(1L);
        use(host, stone("333", 1));
        // Covers the 300-tick delay plus one tick.
        host.tick(301);
        assertEquals(CommonClass.DUNGEON_LEVEL_KEY, Minecraft.m_91087_().f_91073_.m_46472_());
        return (ServerLevel) host.player.m_9236_();
    }

    private static void assertBackInTheOverworld(TestHost host) {
        ServerLevel overworld = host.server.overworld();
        assertEquals(overworld, host.player.m_9236_());
        // The return point is fixed relative to the overworld's m_220360_().
        assertEquals(overworld.m_220360_().m_7494_(), host.player.m_20183_());
        assertEquals(GameType.SURVIVAL, host.player.gameMode());
    }

    private static List<Mob> mobs(ServerLevel level) {
        return level.allEntities().stream().filter(e -> e instanceof Mob).map(e -> (Mob) e).toList();
    }

    private static List<String> tooltip(ItemStack stack, TestHost host) {
        return stack.getTooltipLines(host.player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    private static void press(Minecraft client, int key) {
        client.keyPress(key);
        client.keyRelease(key);
    }

    private static String captured(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Platform default charset on both sides, so the bytes decode as they were written.
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
