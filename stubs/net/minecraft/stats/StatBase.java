// Stand-in for Minecraft 1.7.10 (host stub): a statistic.
package net.minecraft.stats;

import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;

public class StatBase {
    public final String field_75975_e;
    private final String name;

    public StatBase(String id, String name) {
        field_75975_e = id;
        this.name = name;
    }

    /**
     * Unlike Minecraft, no grey colour or hover text.
     */
    public IChatComponent func_150951_e() {
        return new ChatComponentTranslation(name);
    }
}
