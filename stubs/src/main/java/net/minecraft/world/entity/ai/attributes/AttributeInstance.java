// Stand-in for Minecraft's AttributeInstance: a base value (no modifiers in the stand-in).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    /** getAttribute, getBaseValue, setBaseValue, getValue */
    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return baseValue; }
    public void m_22100_(double value) { baseValue = value; }
    /**
     * Never clamped, where Minecraft keeps it within the attribute's range.
     */
    public double m_22135_() { return baseValue; }
}
