/*
 * Exercises the forging table through the paths a player uses. open() places the block and uses
 * it, which opens the menu and its screen, and put() and click() move stacks with container
 * clicks. pressForge() presses the screen's refine button and returns what the player was told.
 * Results are read from the block entity, whose slots 0 to 3 are menu slots 36 to 39. JUnit makes
 * a new instance per test method, so each test has its own TestHost.
 */
package com.example.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.block.entity.ForgingTableBlockEntity;
import com.example.template.client.screen.ForgingTableScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ForgingTableTest {
    // menu slots: 0-26 inventory, 27-35 hotbar, 36 target, 37 stone, 38 lucky stone, 39 output
    private static final BlockPos POS = new BlockPos(1, 64, 0);
    private final TestHost host = new TestHost();

    @Test
    void forgingASwordWithABreakthroughAndALuckyStone() {
        ForgingTableBlockEntity table = open(POS);
        assertEquals(RenderShape.MODEL, table.m_58900_().m_60734_().m_7514_(table.m_58900_()), "the table shows its model");
        assertInstanceOf(ForgingTableScreen.class, Minecraft.m_91087_().f_91080_);
        put(new ItemStack(Items.f_42383_), 36);
        put(new ItemStack(ModItems.BREAKTHROUGH_STONE.get()), 37);
        put(new ItemStack(ModItems.LUCKY_STONE.get()), 38);

        assertTrue(pressForge().contains("精炼完成，成果已生成在输出槽！"));
        // Entity slot 3 is the output, menu slot 39.
        ItemStack result = table.m_8020_(3);
        assertTrue(result.m_150930_(Items.f_42383_));
        // On a fresh item the breakthrough stone gives EmeraldUpgradeLevel 2, and the lucky stone
        // adds UpgradeLucky.
        assertEquals(2, result.m_41783_().m_128451_("EmeraldUpgradeLevel"));
        assertTrue(result.m_41783_().m_128471_("UpgradeLucky"));
        for (int i = 0; i < 3; i++) assertTrue(table.m_8020_(i).m_41619_(), "input " + i);
        assertNull(Minecraft.m_91087_().f_91080_, "the server closed the menu, and the client its screen");
    }

    @Test
    void theButtonRefusesMissingInputsAndWhatCannotBeRefined() {
        ForgingTableBlockEntity table = open(POS);
        put(new ItemStack(Items.f_42383_), 36);
        // A target with no stone is refused before any combination check.
        assertTrue(pressForge().contains("请放入装备和功能石！"));

        put(new ItemStack(ModItems.SMASHING_STONE.get()), 37);
        assertTrue(pressForge().contains("该物品组合无法在此处进行精炼！"));
        // The smashing stone left on the cursor goes back to hotbar slot 0, which put() then
        // empties.
        put(new ItemStack(ModItems.LOCK_STONE.get()), 37); // swaps with the smashing stone
        String out = pressForge();
        assertTrue(out.contains("该物品没有洗炼属性，无法锁定！") && out.contains("该物品组合无法在此处进行精炼！"), out);
        // Refused forges leave every input in place and the output empty.
        assertTrue(table.m_8020_(0).m_150930_(Items.f_42383_));
        assertTrue(table.m_8020_(1).m_150930_(ModItems.LOCK_STONE.get()));
        assertTrue(table.m_8020_(3).m_41619_());
    }

    @Test
    void aStoneTheItemRefusesIsKept() {
        ForgingTableBlockEntity table = open(POS);
        ItemStack luckySword = new ItemStack(Items.f_42383_);
        luckySword.m_41784_().m_128379_("UpgradeLucky", true);
        put(luckySword, 36);
        put(new ItemStack(ModItems.BREAKTHROUGH_STONE.get()), 37);
        String out = pressForge();
        // An item that is already lucky refuses the breakthrough stone, and both stay in their
        // slots.
        assertTrue(out.contains("幸运石与突破石不能同时使用！") && out.contains("该物品组合无法在此处进行精炼！"), out);
        assertTrue(table.m_8020_(0).m_41783_().m_128471_("UpgradeLucky"));
        assertTrue(table.m_8020_(1).m_150930_(ModItems.BREAKTHROUGH_STONE.get()));
        assertTrue(table.m_8020_(3).m_41619_());

        // Swaps in a plain item; the lucky one goes back to the hotbar and is cleared by put().
        // The breakthrough stone in slot 37 is swapped out the same way on the next line.
        put(new ItemStack(Items.f_42383_), 36);
        put(new ItemStack(ModItems.LUCKY_STONE.get()), 37);
        put(new ItemStack(ModItems.LUCKY_STONE.get()), 38);
        assertTrue(pressForge().contains("这件装备已经使用了幸运石"));
        assertTrue(table.m_8020_(3).m_41783_().m_128471_("UpgradeLucky"));
        assertEquals(1, table.m_8020_(2).m_41613_(), "the second lucky stone found the sword lucky already");
    }

    @Test
    void aForgeUsesOneStoneOfAStackAndAFullOutputIsRefused() {
        ForgingTableBlockEntity table = open(POS);
        put(new ItemStack(Items.f_42383_), 36);
        put(new ItemStack(ModItems.REFINING_STONE.get(), 2), 37);
        pressForge();
        assertEquals(1, table.m_8020_(1).m_41613_(), "one refining stone left");
        // RefinedAttributes is read as a list of compound tags (NBT type 10); one refining stone
        // gives three entries.
        assertEquals(3, table.m_8020_(3).m_41783_().m_128437_("RefinedAttributes", 10).size());

        // Reopens the menu with the forged item still in the output.
        open(POS);
        put(new ItemStack(Items.f_42388_), 36);
        // The output is still full, so the forge is refused before anything is used.
        assertTrue(pressForge().contains("请先取走输出槽中的物品！"));
        assertTrue(table.m_8020_(0).m_150930_(Items.f_42388_));
        assertEquals(1, table.m_8020_(1).m_41613_());
    }

    @Test
    void slotsTakeOnlyTheirItemsAndShiftClickMovesStacks() {
        ForgingTableBlockEntity table = open(POS);
        // Each put below aims at a slot whose filter refuses the stack; put() then returns it to
        // hotbar slot 0 and clears it, so nothing carries over.
        put(new ItemStack(ModItems.WEAPON_UPGRADE_STONE.get()), 37);
        put(new ItemStack(ModItems.REFINING_STONE.get()), 36);
        put(new ItemStack(Items.f_42383_), 37);
        put(new ItemStack(ModItems.BREAKTHROUGH_STONE.get()), 38);
        put(new ItemStack(ModItems.LUCKY_STONE.get()), 39);
        for (int i = 0; i < 4; i++) assertTrue(table.m_8020_(i).m_41619_(), "slot " + i + " refused");

        host.player.m_150109_().m_6836_(0, new ItemStack(Items.f_42383_));
        host.player.m_150109_().m_6836_(1, new ItemStack(ModItems.SMASHING_STONE.get(), 3));
        // Menu slots 27 and 28 are inventory slots 0 and 1; shift-clicks move each stack into the
        // slot that accepts it, the whole stack of three included.
        click(27, ClickType.QUICK_MOVE);
        click(28, ClickType.QUICK_MOVE);
        assertTrue(table.m_8020_(0).m_150930_(Items.f_42383_));
        assertEquals(3, table.m_8020_(1).m_41613_());
        click(36, ClickType.QUICK_MOVE); // back to the inventory, last hotbar slot first
        assertTrue(table.m_8020_(0).m_41619_());
        assertTrue(host.player.m_150109_().m_8020_(8).m_150930_(Items.f_42383_));
    }

    @Test
    void theTableKeepsItsStacksThroughSaveAndLoadAndDropsThemWhenRemoved() {
        ForgingTableBlockEntity table = open(POS);
        put(new ItemStack(Items.f_42383_), 36);
        put(new ItemStack(ModItems.LUCKY_STONE.get(), 2), 37);
        pressForge();
        // Snapshot after the forge: one lucky stone left in entity slot 1 and the lucky item in
        // the output.
        CompoundTag saved = table.saveWithoutMetadata();

        Level level = host.player.m_9236_();
        BlockPos other = POS.m_7918_(0, 0, 2);
        // A second table two blocks away, loaded from the snapshot, shows that the contents came
        // through.
        level.m_7731_(other, ModBlocks.FORGING_TABLE.get().m_49966_(), 3);
        ForgingTableBlockEntity loaded = (ForgingTableBlockEntity) level.m_7702_(other);
        loaded.m_142466_(saved);
        assertEquals(1, loaded.m_8020_(1).m_41613_());
        assertTrue(loaded.m_8020_(3).m_41783_().m_128471_("UpgradeLucky"));

        // Replacing the block with another one makes the table drop its stacks. The consumed
        // target left nothing, so two item entities appear: the stone and the output.
        level.m_7731_(POS, Blocks.f_50016_.m_49966_(), 3);
        List<ItemStack> drops = level.m_45976_(ItemEntity.class, new AABB(POS)).stream().map(ItemEntity::getItem).toList();
        assertEquals(2, drops.size());
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(ModItems.LUCKY_STONE.get())));
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42383_) && s.m_41783_().m_128471_("UpgradeLucky")));
    }

    /** Places the table (once) and right-clicks it; answers its block entity. */
    private ForgingTableBlockEntity open(BlockPos pos) {
        Level level = host.player.m_9236_();
        level.m_7731_(pos, ModBlocks.FORGING_TABLE.get().m_49966_(), 3);
        // Uses the block at the centre of its top face, which opens the menu through the block's
        // use override.
        host.player.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        return (ForgingTableBlockEntity) level.m_7702_(pos);
    }

    /** Puts the stack in the first hotbar slot, picks it up and clicks it into the menu slot; what is left goes back. */
    private void put(ItemStack stack, int menuSlot) {
        host.player.m_150109_().m_6836_(0, stack);
        click(27, ClickType.PICKUP);
        click(menuSlot, ClickType.PICKUP);
        // A refused or swapped click leaves a stack on the cursor. It goes back to hotbar slot 0
        // before that slot is emptied, so the leftover is thrown away, not kept.
        if (!host.player.f_36096_.getCarried().m_41619_()) click(27, ClickType.PICKUP);
        host.player.m_150109_().m_6836_(0, ItemStack.f_41583_);
    }

    private void click(int slot, ClickType type) {
        // Mouse button 0 on whatever menu the player has open.
        host.player.handleContainerClick(host.player.f_36096_.containerId, slot, 0, type);
    }

    /** Clicks the screen's "完成精锻" button; answers what was printed to the player. */
    private String pressForge() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        Button button = (Button) screen.children().stream()
                .filter(c -> c instanceof Button b && b.getMessage().getString().equals("完成精锻")).findFirst().orElseThrow();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            // Clicks one pixel inside the button's top-left corner with the left mouse button.
            screen.m_6375_(button.getX() + 1, button.getY() + 1, 0);
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
