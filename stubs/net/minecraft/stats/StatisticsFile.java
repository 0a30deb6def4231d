// Stand-in for Minecraft 1.7.10 (host stub): a player's unlocked achievements, in unlock order.
package net.minecraft.stats;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFile {
    public final List<Achievement> unlocked = new ArrayList<Achievement>();

    public boolean func_77443_a(Achievement achievement) {
        return unlocked.contains(achievement);
    }

    public void unlock(Achievement achievement) {
        if (!unlocked.contains(achievement)) unlocked.add(achievement);
    }
}
