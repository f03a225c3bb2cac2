// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font: widths as 6 pixels a character; nothing is drawn.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import org.joml.Matrix4f;

public class Font {
    public final int lineHeight = 9;

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return (int) x + m_92852_(text);
    }

    public int m_92852_(FormattedText text) {
        // A fixed 6 pixels per character; Minecraft measures each glyph's own width.
        return text.getString().length() * 6;
    }

    public int width(String text) {
        return text.length() * 6;
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }
}
