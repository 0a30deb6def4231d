// Stand-in for Minecraft 1.7.10 (host stub): a digging tool.
package net.minecraft.item;

public class ItemPickaxe extends ItemTool {
    public ItemPickaxe(ToolMaterial material) {
        super(material);
    }
}
