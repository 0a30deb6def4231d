// Stand-in for Minecraft 1.7.10 (host stub): a digging tool.
package net.minecraft.item;

public class ItemSpade extends ItemTool {
    public ItemSpade(ToolMaterial material) {
        super(material);
    }
}
