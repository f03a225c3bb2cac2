// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.Attribute (with RangedAttribute's clamp).
package net.minecraft.world.entity.ai.attributes;

/**
 * Every attribute clamps like RangedAttribute here; Minecraft's base Attribute returns values
 * unchanged.
 */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public String m_22087_() {
        return descriptionId;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }
}
