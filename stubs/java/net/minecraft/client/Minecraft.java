// Stand-in for Minecraft 1.20.1's net.minecraft.client.Minecraft: the one client of this JVM. Its player and level
// stand for the connected server player; screens open through setScreen; input comes from the host's calls below.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientRawInputEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new Gui();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Entity f_91075_;
    public Screen f_91080_;
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private ServerPlayer serverPlayer;

    public static Minecraft m_91087_() { return INSTANCE; }

    public SoundManager m_91106_() { return soundManager; }

    public Window m_91268_() { return window; }

    /**
     * Unlike vanilla, removed() is skipped when the same screen is set again, and null is never
     * swapped for a title or death screen.
     */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) f_91080_.removed();
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Connects the client to a server player: the client level and player stand for it. */
    public void connect(ServerPlayer player) {
        serverPlayer = player;
        f_91073_ = new ClientLevel((ServerLevel) player.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, player);
        f_91075_ = f_91074_;
    }

    /** The server-side player the client is connected as (packets to the server arrive for it). */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Follows the connected player into the level it is in now. */
    private void syncLevel() {
        if (serverPlayer != null && f_91073_.source() != serverPlayer.m_9236_()) connect(serverPlayer);
        if (f_91074_ != null) f_91074_.syncFromServer();
    }

    /** The start of a client tick. */
    public void tick() {
        syncLevel();
        ClientTickEvent.CLIENT_PRE.invoker().tick(this);
        if (f_91080_ != null) f_91080_.tick();
    }

    /** A key goes down (GLFW code): held keys, key mappings, then the raw-input event and the open screen. */
    public void keyPress(int key) {
        InputConstants.setKeyDown(key, true);
        for (KeyMapping mapping : KeyMappingRegistry.MAPPINGS) if (mapping.getKey() == key && f_91080_ == null) mapping.click();
        // Scancode and modifiers are always 0 here, while real GLFW key events carry their actual
        // values.
        EventResult result = ClientRawInputEvent.KEY_PRESSED.invoker().keyPressed(this, key, 0, 1, 0);
        if (!result.interruptsFurtherEvaluation() && f_91080_ != null) f_91080_.m_7933_(key, 0, 0);
    }

    /** A key comes up: held keys, then the raw-input event with the release action (0). */
    public void keyRelease(int key) {
        InputConstants.setKeyDown(key, false);
        ClientRawInputEvent.KEY_PRESSED.invoker().keyPressed(this, key, 0, 0, 0);
    }

    /** The mouse wheel turns: the raw-input event first, then the open screen. */
    public void mouseScroll(double amount) {
        EventResult result = ClientRawInputEvent.MOUSE_SCROLLED.invoker().mouseScrolled(this, amount);
        if (!result.interruptsFurtherEvaluation() && f_91080_ != null) f_91080_.m_6050_(0, 0, amount);
    }

    /** Right click with the item in a hand: the client's event, then the use-item packet, which the server handles; an empty hand uses nothing. */
    public void startUseItem(InteractionHand hand) {
        syncLevel();
        if (f_91074_.m_21120_(hand).m_41619_()) return;
        InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(f_91074_, hand);
        serverPlayer.useItem(hand);
    }

    /** Right click on a block: the client's event, the use-on packet the server handles (its result stands for the client's own prediction), then the item's use unless the click was taken or failed. */
    public void startUseItemOn(InteractionHand hand, BlockHitResult hit) {
        syncLevel();
        EventResult event = InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(f_91074_, hand, hit.getBlockPos(), hit.getDirection());
        InteractionResult result = serverPlayer.useItemOn(hand, hit);
        if (event.interruptsFurtherEvaluation()) result = event.isTrue() ? InteractionResult.SUCCESS : event.isFalse() ? InteractionResult.FAIL : InteractionResult.PASS;
        if (!result.consumesAction() && result != InteractionResult.FAIL) startUseItem(hand);
    }
}
