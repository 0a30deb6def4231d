/*
 * Builds a screen with up to four rows of buttons, one row per worn armor piece that passes the
 * equipment check. Each row has three spell-slot buttons and a "Disable" button. Clicking any
 * button sends its id to the server in a SelectSocketPacket and closes the screen. Drawing labels
 * each row with the armor's display name just above its buttons.
 */
package psi.backport.client;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;

import psi.backport.forge.CADData;
import psi.backport.forge.ItemCAD;
import psi.backport.forge.PsiMod;
import psi.backport.forge.PsimetalEquipment;
import psi.backport.forge.SelectSocketPacket;

public final class GuiExosuitController extends GuiScreen {
    @Override
    public void func_73866_w_() {
        // Cleared first so that rebuilding the screen does not stack duplicate buttons.
        field_146292_n.clear();
        for (int row = 0; row < 4; row++) {
            // Row 0 reads armor index 3, so the rows run from index 3 down to 0.
            final int armorIndex = 3 - row;
            final ItemStack armor = field_146297_k.field_71439_g.func_82169_q(armorIndex);
            if (!PsimetalEquipment.isEquipment(armor)) {
                continue;
            }
            for (int slot = 0; slot < 4; slot++) {
                final ItemStack bullet = CADData.bullet(armor, slot);
                final String name = slot == 3 ? "Disable"
                    : bullet == null ? "Empty"
                    : ItemCAD.tag(bullet).func_74775_l("spell").func_74779_i("spellName");
                // Id is 100 + armorIndex*4 + slot, so armor 2, slot 1 gives 109; the click handler
                // sends this id unchanged. The currently selected slot gets a "> " prefix, and
                // names are trimmed to 72 pixels to fit the 89-wide button.
                field_146292_n.add(new GuiButton(100 + armorIndex * 4 + slot, field_146294_l / 2 - 180 + slot * 91,
                    field_146295_m / 2 - 76 + row * 49, 89, 20,
                    (CADData.selected(armor) == slot ? "> " : "") + field_146289_q.func_78269_a(name, 72)));
            }
        }
    }

    @Override
    public void func_73863_a(final int mouseX, final int mouseY, final float partialTicks) {
        func_146276_q_();
        func_73732_a(field_146289_q, "Exosuit spell controller", field_146294_l / 2, field_146295_m / 2 - 112,
            0xD4BCFF);
        for (int row = 0; row < 4; row++) {
            final ItemStack armor = field_146297_k.field_71439_g.func_82169_q(3 - row);
            if (PsimetalEquipment.isEquipment(armor)) {
                // Drawn 13 pixels above the row's buttons, which sit at -76 + row*49.
                func_73731_b(field_146289_q, armor.func_82833_r(), field_146294_l / 2 - 180,
                    field_146295_m / 2 - 89 + row * 49, 0xFFFFFF);
            }
        }
        // The superclass call paints the buttons after the background and labels, so they appear
        // on top.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(final GuiButton button) {
        PsiMod.network.sendToServer(new SelectSocketPacket(button.field_146127_k));
        field_146297_k.func_147108_a(null);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
