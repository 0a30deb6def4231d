/*
 * Draws the assembler screen as flat rectangles and text over a ContainerAssembler for the given
 * tile, which the GUI reads directly for display. The item in tile slot 0 drives the dynamic
 * parts: the component labels, the socket count, and the help line. Twelve socket boxes are drawn
 * and those past the item's socket count are dimmed. Below them it draws a three-row grid and a
 * hotbar row of empty slot frames.
 */
package psi.backport.client;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

import psi.backport.forge.CADData;
import psi.backport.forge.ContainerAssembler;
import psi.backport.forge.PsimetalEquipment;
import psi.backport.forge.TileAssembler;

public final class GuiAssembler extends GuiContainer {
    private static final String[] LABELS = { "Body", "Core", "Socket", "Cell", "Dye" };
    private final TileAssembler tile;

    public GuiAssembler(EntityPlayer player, TileAssembler tile) {
        super(new ContainerAssembler(player, tile));
        this.tile = tile;
        field_146999_f = 260;
        field_147000_g = 220;
    }

    /**
     * Formats a CAD stat, where -1 becomes "Unlimited"; for example a value of 70 with percent set
     * gives "70%".
     */
    private static String stat(ItemStack cad, String key, boolean percent) {
        int value = CADData.stat(cad, key);
        return value == -1 ? "Unlimited" : value + (percent ? "%" : "");
    }

    /**
     * Paints an 18-pixel frame, then a 16-pixel fill inset by one pixel, so (x, y) is the item's
     * top-left corner.
     */
    private void slot(int x, int y) {
        func_73734_a(field_147003_i + x - 1, field_147009_r + y - 1,
            field_147003_i + x + 17, field_147009_r + y + 17, -15724006);
        func_73734_a(field_147003_i + x, field_147009_r + y,
            field_147003_i + x + 16, field_147009_r + y + 16, -12828590);
    }

    @Override
    protected void func_146976_a(final float partial, final int mouseX, final int mouseY) {
        func_73734_a(field_147003_i, field_147009_r, field_147003_i + field_146999_f,
            field_147009_r + field_147000_g, -14341834);
        field_146289_q.func_78276_b("CAD Assembler", field_147003_i + 12, field_147009_r + 10,
            0xC4B0FF);
        field_146289_q.func_78276_b("CAD", field_147003_i + 18, field_147009_r + 24, 0xFFFFFF);
        slot(18, 35);

        // Each label is centred over its slot: slot i starts at 70 + i*36 and is 16 wide, so its
        // centre is 78 + i*36, and half the text width is subtracted; i = 2 centres on 150.
        // Equipment in slot 0 swaps the labels to "Sensor" then four dashes.
        for (int i = 0; i < 5; i++) {
            field_146289_q.func_78276_b(
                PsimetalEquipment.isEquipment(tile.func_70301_a(0)) ? i == 0 ? "Sensor" : "-" : LABELS[i],
                field_147003_i + 78 + i * 36
                    - field_146289_q.func_78256_a(PsimetalEquipment.isEquipment(tile.func_70301_a(0))
                    ? i == 0 ? "Sensor" : "-" : LABELS[i]) / 2,
                field_147009_r + 24, 0xAEB5C9);
            slot(70 + i * 36, 35);
        }

        final ItemStack cad = tile.func_70301_a(0);
        // An empty tile counts as zero sockets, so all twelve boxes below get dimmed.
        final int sockets = cad == null ? 0 : CADData.sockets(cad);
        field_146289_q.func_78276_b("Spell sockets: " + sockets, field_147003_i + 16, field_147009_r + 62,
            0xFFFFFF);

        // Six columns by two rows; i = 7 lands at column 1, row 1, which is (95, 95).
        for (int i = 0; i < 12; i++) {
            final int x = 77 + (i % 6) * 18;
            final int y = 77 + (i / 6) * 18;
            slot(x, y);
            if (i >= sockets) {
                func_73734_a(field_147003_i + x, field_147009_r + y, field_147003_i + x + 16,
                    field_147009_r + y + 16, 0xA0000000);
            }
        }

        final String help = cad == null ? "Insert a CAD or equipment"
            : PsimetalEquipment.isEquipment(cad) ? "Three spell sockets; helmet sensor"
            : "Efficiency " + stat(cad, "efficiency", true) + " / Potency " + stat(cad, "potency", false);

        // Trimmed to 244 pixels so the line stays within the 260-wide panel from x offset 8.
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(help, 244), field_147003_i + 8, field_147009_r + 119,
            0xB7BFD1);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(49 + col * 18, 136 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(49 + col * 18, 194);
        }
    }
}
