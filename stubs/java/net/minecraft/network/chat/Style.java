// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Style: colour and format flags.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/**
 * Only a ChatFormatting colour and flags; vanilla's getColor gives a TextColor, and vanilla also
 * keeps click, hover and font data.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;

    private Style(ChatFormatting color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public ChatFormatting getColor() { return color; }

    public boolean has(ChatFormatting format) { return formats.contains(format); }

    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        if (format.isColor()) return new Style(format, formats);
        Set<ChatFormatting> f = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        f.add(format);
        return new Style(color, f);
    }

    public boolean isEmpty() { return color == null && formats.isEmpty(); }

    @Override
    public boolean equals(Object o) { return o instanceof Style s && s.color == color && s.formats.equals(formats); }

    @Override
    public int hashCode() { return formats.hashCode() * 31 + (color == null ? 0 : color.hashCode()); }
}
