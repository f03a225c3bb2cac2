// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.StringTag.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    /**
     * A null string is kept here; vanilla throws NullPointerException at creation.
     */
    public static StringTag m_129297_(String data) {
        return new StringTag(data);
    }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String getAsString() { return data; }

    @Override
    public boolean equals(Object o) { return o instanceof StringTag t && t.data.equals(data); }

    @Override
    public int hashCode() { return data.hashCode(); }

    @Override
    public String toString() { return "\"" + data + "\""; }
}
