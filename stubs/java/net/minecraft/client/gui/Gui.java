// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Gui: the overlay message is printed, as chat is.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Gui {
    private Component overlayMessage;

    public void m_93063_(Component message, boolean animate) {
        overlayMessage = message;
        System.out.println("[overlay] " + message.getString());
    }

    public Component overlayMessage() {
        return overlayMessage;
    }
}
