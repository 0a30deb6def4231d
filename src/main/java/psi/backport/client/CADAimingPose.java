/*
 * On every RenderPlayerEvent.Pre, looks at the stack from the player's func_70694_bm and, if its
 * item is Content.cad, sets field_78118_o to true on three fields of the event's renderer before
 * the player is drawn.
 */
package psi.backport.client;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;

import psi.backport.forge.Content;

public final class CADAimingPose {

    @SubscribeEvent
    public void beforePlayer(RenderPlayerEvent.Pre event) {
        ItemStack held = event.entityPlayer.func_70694_bm();
        // A null held stack skips the change, and this handler never sets the flags back to false.
        if (held != null && held.func_77973_b() == Content.cad) {
            event.renderer.field_77109_a.field_78118_o = true;
            event.renderer.field_77108_b.field_78118_o = true;
            event.renderer.field_77111_i.field_78118_o = true;
        }
    }
}
