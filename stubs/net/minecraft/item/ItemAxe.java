// Stand-in for Minecraft 1.7.10 (host stub): a digging tool.
package net.minecraft.item;

public class ItemAxe extends ItemTool {
    public ItemAxe(ToolMaterial material) {
        super(material);
    }
}
