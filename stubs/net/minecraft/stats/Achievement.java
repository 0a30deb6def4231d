// Stand-in for Minecraft 1.7.10 (host stub): an achievement with a position on its page and an optional parent.
package net.minecraft.stats;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

public class Achievement extends StatBase {
    public static final List<Achievement> REGISTERED = new ArrayList<Achievement>();
    public final int field_75993_a, field_75991_b;
    public final ItemStack field_75990_d;
    public final Achievement field_75992_c;
    private final String description;

    public Achievement(String id, String name, int column, int row, ItemStack icon, Achievement parent) {
        super(id, "achievement." + name);
        field_75993_a = column;
        field_75991_b = row;
        field_75990_d = icon;
        field_75992_c = parent;
        description = "achievement." + name + ".desc";
    }

    public Achievement func_75971_g() {
        // Only this list is filled; Minecraft puts the achievement in its achievement list and
        // stat registry.
        REGISTERED.add(this);
        return this;
    }

    public String func_75989_e() {
        return StatCollector.func_74838_a(description);
    }
}
