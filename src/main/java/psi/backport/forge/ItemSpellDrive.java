/*
 * Moves a spell between this item's tag and a programmer tile. Using the drive on a programmer
 * loads the drive's spell if it holds one, and otherwise stores the programmer's spell on the
 * drive. In both directions a Spell is built from the document before anything is written. If that
 * throws IllegalArgumentException or SpellRuntimeException, the message goes to the player's chat
 * and neither the tile nor the drive changes. Sneak-right-clicking in the air erases the drive.
 */
package psi.backport.forge;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellRuntimeException;
import psi.backport.spell.SpellDocument;

/** Stores a programmer's spell on the drive, or loads a stored spell back into a programmer. */
public final class ItemSpellDrive extends Item {
    public ItemSpellDrive() { func_77625_d(1); }
    public static void use(ItemStack stack, EntityPlayer p, TileProgrammer tile) {
        try {
            // Marking the tile dirty and flagging its block for an update is what saves the new
            // spell and sends it to clients; the "Loaded" message only follows when all of this
            // succeeded.
            if (ItemCAD.tag(stack).func_74764_b("spell")) { SpellDocument doc = SpellDocument.read(ItemCAD.tag(stack).func_74775_l("spell")); new Spell(doc); tile.spell = doc; tile.func_70296_d(); tile.func_145831_w().func_147471_g(tile.field_145851_c, tile.field_145848_d, tile.field_145849_e); ItemCAD.say(p, "Loaded: " + doc.getName()); }
            else { new Spell(tile.spell); ItemCAD.tag(stack).func_74782_a("spell", tile.spell.write()); p.field_71071_by.func_70296_d(); ItemCAD.say(p, "Stored: " + tile.spell.getName()); }
        } catch (IllegalArgumentException | SpellRuntimeException ex) { ItemCAD.say(p, ex.getMessage()); }
    }
    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer p, World w, int x, int y, int z, int side, float hx, float hy, float hz) {
        // Returning false for any other block leaves the use to normal item handling.
        if (!(w.func_147438_o(x, y, z) instanceof TileProgrammer)) return false;
        // Only the server transfers the spell, but both sides return true so the click is treated
        // as handled.
        if (!w.field_72995_K) use(stack, p, (TileProgrammer) w.func_147438_o(x, y, z)); return true;
    }
    /**
     * Erasing happens only on the server and only while sneaking; a plain right-click in the air
     * changes nothing.
     */
    public ItemStack func_77659_a(ItemStack stack, World w, EntityPlayer p) { if (!w.field_72995_K && p.func_70093_af()) ItemCAD.tag(stack).func_82580_o("spell"); return stack; }
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, EntityPlayer p, List lines, boolean advanced) {
        lines.add(ItemCAD.tag(stack).func_74764_b("spell") ? ItemCAD.tag(stack).func_74775_l("spell").func_74779_i("spellName") : "Empty spell drive");
        lines.add("Use on a programmer to store or load a spell."); lines.add("Sneak-right-click: erase drive.");
    }
}
