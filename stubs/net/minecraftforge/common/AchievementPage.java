// Stand-in for Forge (host stub): a named page of achievements.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.stats.Achievement;

public class AchievementPage {
    public static final List<AchievementPage> PAGES = new ArrayList<AchievementPage>();
    public final String name;
    public final List<Achievement> achievements;

    public AchievementPage(String name, Achievement... achievements) {
        this.name = name;
        this.achievements = Arrays.asList(achievements);
    }

    /**
     * Forge refuses a page whose name is already registered; this adds any page.
     */
    public static void registerAchievementPage(AchievementPage page) {
        PAGES.add(page);
    }
}
