/*
 * Turns dropped items near a player into infused materials. output maps a single stack to its
 * product using a tier threshold and the player's dimension. craft applies output to each eligible
 * item entity in range, either only reporting whether anything would change or replacing each
 * stack with the product at the same count.
 */
package psi.backport.forge;

import java.util.List;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public final class InfusionRecipes {
	public static Item output(ItemStack stack, int tier, int dimension) {
		// Rules are checked in order and the first match wins. Redstone needs no tier, gold needs
		// tier 1, and diamond needs tier 2; for example, a gold ingot at tier 2 becomes psimetal.
		if (matches(stack, "dustRedstone", Items.field_151137_ax)) {
			return Content.ITEMS.get("psidust");
		}

		if (tier >= 1 && stack.func_77973_b() == Content.ITEMS.get("cad_assembly_gold")) {
			return Content.ITEMS.get("cad_assembly_psimetal");
		}

		if (tier >= 1 && matches(stack, "ingotGold", Items.field_151043_k)) {
			return Content.ITEMS.get("psimetal");
		}

		if (tier >= 2 && matches(stack, "gemDiamond", Items.field_151045_i)) {
			return Content.ITEMS.get("psigem");
		}

		// The tier 3 conversions apply only when the dimension is 1.
		if (tier >= 3 && dimension == 1) {
			if (stack.func_77973_b() == Items.field_151044_h) {
				return Content.ITEMS.get("ebony_substance");
			}

			if (matches(stack, "gemQuartz", Items.field_151128_bU)) {
				return Content.ITEMS.get("ivory_substance");
			}
		}

		return null;
	}

	/**
	 * An exact item match wins first; otherwise any ore-dictionary name of the stack equal to ore
	 * counts.
	 */
	private static boolean matches(ItemStack stack, String ore, Item fallback) {
		if (stack.func_77973_b() == fallback) {
			return true;
		}

		for (int id : OreDictionary.getOreIDs(stack)) {
			if (OreDictionary.getOreName(id).equals(ore)) {
				return true;
			}
		}

		return false;
	}

	public static boolean craft(EntityPlayer player, int tier, boolean preview) {
		// The box grows by 8 in each direction, then items beyond squared distance 64 are skipped,
		// which trims the box corners to a radius of 8.
		List<EntityItem> items = player.field_70170_p.func_72872_a(EntityItem.class, player.field_70121_D.func_72314_b(8.0D, 8.0D, 8.0D));
		boolean changed = false;

		for (EntityItem entity : items) {
			if (entity.field_70128_L || entity.func_70068_e(player) > 64.0D) {
				continue;
			}

			ItemStack input = entity.func_92059_d();
			Item output = output(input, tier, player.field_71093_bK);
			if (output == null) {
				continue;
			}

			// changed is set before the preview check, so a preview reports the same result as a
			// real run.
			changed = true;
			if (preview) {
				continue;
			}

			// Stack size is kept, so 10 gold ingots become 10 psimetal.
			entity.func_92058_a(new ItemStack(output, input.field_77994_a));
		}

		return changed;
	}
}
