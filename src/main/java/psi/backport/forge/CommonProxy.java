/*
 * Server-side proxy whose client hooks do nothing here, plus the FML GUI handler. Id 1 over an
 * assembler tile opens ContainerAssembler. Id 0 over a programmer tile opens a slotless container
 * that only keeps the screen valid. The client side always returns null.
 */
package psi.backport.forge;

import cpw.mods.fml.common.network.IGuiHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class CommonProxy implements IGuiHandler {
	public void debug(int line, String text) {
	}

	public void openGuide() {
	}

	public void openRing(ItemStack stack) {
	}

	public void openController() {
	}

	public void initClient() {
	}

	public void updateEnergy(int energy) {
	}

	public Object getServerGuiElement(int id, EntityPlayer p,
			World w, int x, int y, int z) {
		if (id == 1 && w.func_147438_o(x, y, z) instanceof TileAssembler) {
			return new ContainerAssembler(p, (TileAssembler) w.func_147438_o(x, y, z));
		}
		if (id == 0 && w.func_147438_o(x, y, z) instanceof TileProgrammer) {
			return new Container() {
				public boolean func_75145_c(EntityPlayer p) {
					// The screen stays open while the player is in the same world, the tile is
					// still a programmer, and the squared distance is at most 64, which is 8
					// blocks from the block centre.
					return p.field_70170_p == w && w.func_147438_o(x, y, z) instanceof TileProgrammer
							&& p.func_70092_e(x + 0.5D, y + 0.5D, z + 0.5D) <= 64D;
				}
			};
		}
		return null;
	}

	public Object getClientGuiElement(int id, EntityPlayer p,
			World w, int x, int y, int z) {
		return null;
	}
}
