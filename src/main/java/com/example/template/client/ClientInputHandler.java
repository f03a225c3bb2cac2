/*
 * Handles client-side input: two key mappings, Ctrl-right-click for the fireball, Shift-scroll on
 * a dungeon stone, and a double-press exit from the dungeon dimension. Each handler checks local
 * state, such as held keys, the talent level from ClientTalentData, the held items or the current
 * dimension. It then either sends a packet through NetworkHandler and interrupts the event, or
 * passes it on. The static lastExitPress timestamp is the only state carried between key events.
 */
package com.example.template.client;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.network.ArcaneGodFireballPacket;
import com.example.template.network.DungeonStoneScrollPacket;
import com.example.template.network.ExitDungeonPacket;
import com.example.template.network.NetworkHandler;
import com.example.template.talent.ClientTalentData;
import com.example.template.talent.TalentScreen;
import com.example.template.talent.TalentType;
import com.mojang.blaze3d.platform.InputConstants;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientRawInputEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class ClientInputHandler {
    private static boolean spaceWasDown = false;

    /**
     * Defaults to the U key; the tick handler below opens the talent screen from it.
     */
    public static final KeyMapping TALENT_KEY = new KeyMapping(
            "key.puyu.talent",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_U,
            "category.puyu.general");

    /**
     * Defaults to the L key. It is only intercepted inside the dungeon dimension.
     */
    public static final KeyMapping EXIT_DUNGEON_KEY = new KeyMapping(
            "key.puyu.exit_dungeon",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_L,
            "category.puyu.general");
    /**
     * Time of the last first press, in milliseconds. Starting at 0 means the very first press only
     * shows the warning.
     */
    private static long lastExitPress = 0;

    public static void init() {
        KeyMappingRegistry.register(TALENT_KEY);
        KeyMappingRegistry.register(EXIT_DUNGEON_KEY);

        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            if (player.m_9236_().m_5776_()) {
                long handle = Minecraft.m_91087_().m_91268_().m_85439_();
                // Ctrl is read directly from the window handle, so either Control key counts.
                boolean ctrlDown = InputConstants.m_84830_(handle, GLFW.GLFW_KEY_LEFT_CONTROL)
                        || InputConstants.m_84830_(handle, GLFW.GLFW_KEY_RIGHT_CONTROL);

                // 仅在按住Ctrl且拥有奥术之神天赋时发送火球包
                if (ctrlDown && ClientTalentData.getTalentLevel(TalentType.LEGEND_ARCANE_GOD) > 0) {
                    NetworkHandler.sendToServer(new ArcaneGodFireballPacket());
                    // Interrupting with the held stack stops the normal item use once the fireball
                    // packet is sent.
                    return CompoundEventResult.interruptTrue(player.m_21120_(hand));
                }
            }
            return CompoundEventResult.pass();
        });

        InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            if (player.m_9236_().m_5776_()) {
                long handle = Minecraft.m_91087_().m_91268_().m_85439_();
                // Same check as the item handler, so Ctrl-right-click fires on blocks as well as
                // in the air.
                boolean ctrlDown = InputConstants.m_84830_(handle, GLFW.GLFW_KEY_LEFT_CONTROL)
                        || InputConstants.m_84830_(handle, GLFW.GLFW_KEY_RIGHT_CONTROL);

                // 仅在按住Ctrl且拥有奥术之神天赋时发送火球包
                if (ctrlDown && ClientTalentData.getTalentLevel(TalentType.LEGEND_ARCANE_GOD) > 0) {
                    NetworkHandler.sendToServer(new ArcaneGodFireballPacket());
                    return EventResult.interruptTrue();
                }
            }
            return EventResult.pass();
        });

        ClientRawInputEvent.MOUSE_SCROLLED.register((client, amount) -> {
            // Only acts when client.f_91080_ is null, the same condition the tick handler uses
            // before opening the talent screen.
            if (client.f_91074_ != null && client.f_91080_ == null) {
                // 检查是否按住了 Shift
                boolean shiftDown = InputConstants.m_84830_(client.m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_SHIFT) ||
                        InputConstants.m_84830_(client.m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_SHIFT);

                // 只有在创造模式且按住 Shift 时生效
                if (shiftDown && client.f_91074_.m_7500_()) {
                    ItemStack main = client.f_91074_.m_21205_();
                    ItemStack off = client.f_91074_.m_21206_();

                    // Either hand holding a dungeon stone is enough.
                    if (main.m_150930_(ModItems.DUNGEON_STONE.get())
                            || off.m_150930_(ModItems.DUNGEON_STONE.get())) {
                        // 向上滚 (amount > 0) -> direction = -1
                        // 向下滚 (amount <= 0) -> direction = 1
                        int direction = amount > 0 ? -1 : 1;

                        // 发送包给服务端处理
                        NetworkHandler.sendToServer(
                                new DungeonStoneScrollPacket(direction));

                        return EventResult.interruptTrue(); // 已处理，阻止默认行为(如切换物品栏)
                    }
                }
            }
            return EventResult.pass();
        });

        ClientRawInputEvent.KEY_PRESSED.register((client, keyCode, scanCode, action, modifiers) -> {
            if (client == null || client.f_91074_ == null)
                return EventResult.pass();

            // Only the initial press action counts, so any other action reported for the key never
            // advances the double-press timer.
            if (action == GLFW.GLFW_PRESS && EXIT_DUNGEON_KEY.m_90832_(keyCode, scanCode) && client.f_91080_ == null) {
                // 只有在地牢维度中才拦截 L 键（按第二次）退出
                if (client.f_91073_ != null && client.f_91073_
                        .m_46472_()
                        .equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                    long now = System.currentTimeMillis();
                    // For example, a first press at 10000 ms and a second at 11200 ms differ by
                    // 1200, so the exit packet is sent. A second press at 11600 ms is too late and
                    // starts a new window instead. A send does not update lastExitPress, so more
                    // presses within 1500 ms of the first press also send.
                    if (now - lastExitPress < 1500) { // 1.5秒内再次按下
                        NetworkHandler.sendToServer(new ExitDungeonPacket());
                    } else {
                        lastExitPress = now;
                        client.f_91065_.m_93063_(Component.m_237113_("再次按 L 退出当前世界"), false);
                    }
                    // Inside the dungeon every press of the key is swallowed, whether it warned or
                    // sent the packet.
                    return EventResult.interruptTrue();
                }
                // 非地牢维度不拦截，让游戏正常处理
            }
            return EventResult.pass();
        });

        ClientTickEvent.CLIENT_PRE.register(client -> {
            // Loops while TALENT_KEY.m_90859_() returns true, and opens TalentScreen only when
            // client.f_91080_ is null.
            while (TALENT_KEY.m_90859_()) {
            if (client.f_91080_ == null) {
                client.m_91152_(new TalentScreen());
            }
        }
    });
    }
}
