// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Component: text with a style and siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    /** This component's own text, without its siblings. */
    String getContents();

    MutableComponent m_6881_();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    /** JSON form of a component, as chat and item names store it. */
    class Serializer {
        public static String m_130703_(Component component) {
            return toJson(component).toString();
        }

        public static MutableComponent m_130701_(String json) {
            return json == null ? null : fromJson(JsonParser.parseString(json));
        }

        private static JsonElement toJson(Component c) {
            JsonObject o = new JsonObject();
            MutableComponent m = (MutableComponent) c;
            // Translation arguments are not written, so a component from m_237110_ loses them on a
            // round trip; Minecraft stores them under "with".
            if (m.getKey() != null) o.addProperty("translate", m.getKey());
            else o.addProperty("text", m.getContents());
            Style s = c.getStyle();
            if (s.getColor() != null) o.addProperty("color", s.getColor().name().toLowerCase());
            for (ChatFormatting f : ChatFormatting.values()) if (f.isFormat() && s.has(f)) o.addProperty(formatKey(f), true);
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sibling : c.getSiblings()) extra.add(toJson(sibling));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromJson(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            // A JSON array throws in this stub; Minecraft reads it as its first element with the
            // rest as siblings.
            JsonObject o = e.getAsJsonObject();
            MutableComponent c = o.has("translate") ? m_237115_(o.get("translate").getAsString()) : m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            if (o.has("color")) c.m_130940_(ChatFormatting.valueOf(o.get("color").getAsString().toUpperCase()));
            for (ChatFormatting f : ChatFormatting.values()) if (f.isFormat() && o.has(formatKey(f)) && o.get(formatKey(f)).getAsBoolean()) c.m_130940_(f);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.m_7220_(fromJson(x));
            return c;
        }

        private static String formatKey(ChatFormatting f) {
            return f == ChatFormatting.UNDERLINE ? "underlined" : f.name().toLowerCase();
        }
    }
}
