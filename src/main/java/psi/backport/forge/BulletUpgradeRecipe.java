package psi.backport.forge;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.oredict.ShapelessOreRecipe;

// Carries the NBT of the first spell bullet in the grid over to the crafted result.
public final class BulletUpgradeRecipe extends ShapelessOreRecipe {
	public BulletUpgradeRecipe(ItemStack output, Object... input) {
		super(output, input);
	}

	@Override
	public ItemStack func_77572_b(InventoryCrafting grid) {
		ItemStack result = super.func_77572_b(grid);
		for (int i = 0; i < grid.func_70302_i_(); i++) {
			ItemStack in = grid.func_70301_a(i);
			// Only the first spell bullet that has a tag is used, and its NBT replaces the
			// result's tag. Untagged bullets are skipped, so the result keeps its default tag.
			if (in != null && in.func_77973_b() instanceof ItemSpellBullet && in.func_77942_o()) {
				result.func_77982_d((NBTTagCompound) in.func_77978_p().func_74737_b());
				break;
			}
		}
		return result;
	}
}
