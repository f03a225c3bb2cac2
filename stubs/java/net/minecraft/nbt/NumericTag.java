// Stand-in for Minecraft 1.20.1's numeric NBT tags (byte, short, int, long, float, double) in one class.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() { return id; }

    @Override
    public Tag m_6426_() { return this; }

    public Number value() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.id == id && t.value.equals(value);
    }

    @Override
    public int hashCode() { return value.hashCode(); }

    /**
     * No SNBT suffix, unlike Minecraft's 1b or 2.0d.
     */
    @Override
    public String toString() { return value.toString(); }
}
