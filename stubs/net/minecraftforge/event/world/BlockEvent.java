// Stand-in for Forge (host stub): block events; a cancelled break leaves the block.
package net.minecraftforge.event.world;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class BlockEvent extends Event {
    public final int x, y, z;
    public final World world;
    public final Block block;
    public final int blockMetadata;

    public BlockEvent(int x, int y, int z, World world, Block block, int meta) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
        this.block = block;
        this.blockMetadata = meta;
    }

    /**
     * Forge's BreakEvent also carries the experience to drop; this one does not.
     */
    public static class BreakEvent extends BlockEvent {
        private final EntityPlayer player;

        public BreakEvent(int x, int y, int z, World world, Block block, int meta, EntityPlayer player) {
            super(x, y, z, world, block, meta);
            this.player = player;
        }

        public EntityPlayer getPlayer() {
            return player;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
