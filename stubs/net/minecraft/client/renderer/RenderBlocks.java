// Stand-in for Minecraft 1.7.10 (host stub): block drawing state.
package net.minecraft.client.renderer;

import net.minecraft.util.IIcon;

public class RenderBlocks {
    public IIcon field_147840_d;

    public boolean func_147744_b() {
        return field_147840_d != null;
    }
}
