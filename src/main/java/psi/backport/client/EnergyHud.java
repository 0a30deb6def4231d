/*
 * Draws a Psi energy bar and text in the top-left corner, after the ALL overlay is rendered, while
 * the player holds Content.cad. The value comes from the static energy field that
 * ClientProxy.updateEnergy sets.
 */
package psi.backport.client;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import psi.backport.forge.Content;

public final class EnergyHud {

    /**
     * The field is volatile because it may be written from another thread than the one rendering.
     * It shows 5000 until the first update.
     */
    public static volatile int energy = 5000;

    @SubscribeEvent
    public void render(RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;
        ItemStack held = mc.field_71439_g.func_70694_bm();
        if (held == null || held.func_77973_b() != Content.cad) return;
        // The value is clamped to 0-5000; when field_75098_d is true, the bar is always full.
        int psi = mc.field_71439_g.field_71075_bZ.field_75098_d ? 5000 : Math.max(0, Math.min(5000, energy));
        Gui.func_73734_a(7, 7, 111, 23, 0xCC101824);
        // The bar width is psi * 100 / 5000 pixels; for example, 2500 draws from x = 9 to 59.
        Gui.func_73734_a(9, 20, 9 + psi * 100 / 5000, 22, 0xFF37B9E9);
        mc.field_71466_p.func_78261_a("Psi " + psi + " / 5000", 10, 9, 0xB9EDFF);
    }
}
