// Stand-in for Minecraft's Attribute: a name and a default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    /** getDefaultValue, getDescriptionId */
    public double m_22082_() { return defaultValue; }
    public String m_22087_() { return descriptionId; }
}
