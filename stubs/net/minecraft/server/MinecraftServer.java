// Stand-in for Minecraft 1.7.10 (host stub): the server: its worlds and tick loop; one tick posts the server tick events around the world ticks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;

public class MinecraftServer {
    private static MinecraftServer instance;
    public final long[] field_71311_j = new long[100];
    public final List<World> worlds = new ArrayList<World>();
    private int ticks;

    public MinecraftServer() {
        instance = this;
    }

    public static MinecraftServer func_71276_C() {
        return instance;
    }

    public EntityPlayerMP player(UUID id) {
        for (World world : worlds)
            for (Object o : world.field_73010_i)
                if (o instanceof EntityPlayerMP && ((EntityPlayerMP) o).func_110124_au().equals(id)) return (EntityPlayerMP) o;
        return null;
    }

    public void func_71217_p() {
        long start = System.nanoTime();
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // Only worlds tick here; Minecraft's tick also runs the network and player list and
        // autosaves now and then.
        for (World world : worlds) world.func_72835_b();
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        field_71311_j[ticks++ % 100] = System.nanoTime() - start;
    }
}
