// Stand-in for Minecraft 1.7.10 (host stub): a named change to an attribute.
package net.minecraft.entity.ai.attributes;

public class AttributeModifier {
    public final String name;
    public final double amount;

    public AttributeModifier(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }
}
