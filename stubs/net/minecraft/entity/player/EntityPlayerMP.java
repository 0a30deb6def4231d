// Stand-in for Minecraft 1.7.10 (host stub): a player on the server: its connection, block breaking and achievements.
package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatisticsFile;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    public final NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);
    public final ItemInWorldManager field_71134_c = new ItemInWorldManager(this);
    private final StatisticsFile stats = new StatisticsFile();

    public EntityPlayerMP(World world) {
        super(world);
    }

    /**
     * Only moves the player here, unlike Minecraft, which also sends the new position to the
     * client.
     */
    public void func_70634_a(double x, double y, double z) {
        func_70107_b(x, y, z);
    }

    public StatisticsFile func_147099_x() {
        return stats;
    }

    @Override
    public void func_71029_a(StatBase stat) {
        if (stat instanceof Achievement) stats.unlock((Achievement) stat);
    }
}
