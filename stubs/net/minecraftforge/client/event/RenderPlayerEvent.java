// Stand-in for Forge (host stub): posted around drawing a player.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;

public class RenderPlayerEvent extends Event {
    public final EntityPlayer entityPlayer;
    public final RenderPlayer renderer;

    public RenderPlayerEvent(EntityPlayer player, RenderPlayer renderer) {
        entityPlayer = player;
        this.renderer = renderer;
    }

    /**
     * Forge's Pre is cancelable; this one does not override isCancelable.
     */
    public static class Pre extends RenderPlayerEvent {
        public Pre(EntityPlayer player, RenderPlayer renderer) {
            super(player, renderer);
        }
    }
}
