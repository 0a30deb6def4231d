// Stand-in for Minecraft 1.7.10 (host stub): the client chat lines; a line with a non-zero id replaces the older one with that id.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.IChatComponent;

public class GuiNewChat {
    public final List<IChatComponent> lines = new ArrayList<IChatComponent>();
    public final List<Integer> ids = new ArrayList<Integer>();

    public void func_146234_a(IChatComponent line, int id) {
        if (id != 0)
            for (int i = ids.size() - 1; i >= 0; i--)
                if (ids.get(i) == id) {
                    ids.remove(i);
                    lines.remove(i);
                }
        lines.add(line);
        ids.add(id);
    }
}
