/*
 * Provides one block type for two workstations, with the constructor flag choosing between a
 * programmer and a CAD assembler; that flag picks the tile entity, the icons and what a
 * right-click does. Right-clicks are handled only on the server. The programmer hands spell drives
 * to ItemSpellDrive, writes the tile's spell onto a held bullet, or sends the tile's packet and
 * opens GUI 0. The assembler builds a new CAD from an "assembly" component or takes a CAD or
 * equipment into slot 0, then opens GUI 1. When an assembler block is removed, a copy of its slot
 * 0 stack is dropped.
 */
package psi.backport.forge;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

import psi.backport.api.spell.Spell;
import psi.backport.api.spell.SpellRuntimeException;

public final class WorkstationBlock extends BlockContainer {
	private final boolean programmer;
	/**
	 * Returned as the render type; starts at -1.
	 */
	public static int renderId = -1;
	@SideOnly(Side.CLIENT)
	private Map<String, IIcon> modelIcons;
	@SideOnly(Side.CLIENT)
	private IIcon top, bottom, sideIcon;

	public boolean isProgrammer() {
		return programmer;
	}

	public WorkstationBlock(boolean programmer) {
		super(Material.field_151573_f);
		this.programmer = programmer;
		func_149711_c(5.0F);
		func_149713_g(0);
		func_149752_b(10.0F);
		func_149672_a(field_149777_j);
	}

	@Override
	public int func_149645_b() {
		return renderId;
	}

	@Override
	public boolean func_149662_c() {
		return false;
	}

	@Override
	public boolean func_149686_d() {
		return false;
	}

	@Override
	public boolean isSideSolid(IBlockAccess world, int x, int y, int z, ForgeDirection side) {
		return side == ForgeDirection.UP;
	}

	@Override
	public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
		// The placer's angle is scaled to quarter turns, rounded to the nearest one and masked to
		// 0-3; 90 gives 90*4/360+0.5 = 1.5, floor 1, and the stored metadata is (1+2)&3 = 3, half
		// a turn from that value.
		int facing = MathHelper.func_76128_c(placer.field_70177_z * 4.0D / 360.0D + 0.5D) & 3;
		world.func_72921_c(x, y, z, facing + 2 & 3, 2);
	}

	@SideOnly(Side.CLIENT)
	public IIcon getModelIcon(String name) {
		return modelIcons.get(name);
	}

	@Override
	public boolean hasTileEntity(int meta) {
		return true;
	}

	@Override
	public TileEntity func_149915_a(World world, int meta) {
		return programmer ? new TileProgrammer() : new TileAssembler();
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void func_149651_a(IIconRegister register) {
		modelIcons = new HashMap<String, IIcon>();
		for (String name : new String[] {
			"cad_assembler_top",
			"cad_assembler_side",
			"cad_assembler_bottom",
			"cad_assembler_bottom_top",
			"programmer_side_inactive",
			"programmer_top_inactive"
		}) {
			modelIcons.put(name, register.func_94245_a("psi:" + name));
		}
		// The programmer uses the "_inactive" top and side textures, so its top becomes
		// "psi:programmer_top_inactive" and the assembler's top becomes "psi:cad_assembler_top".
		String prefix = programmer ? "programmer" : "cad_assembler";
		top = register.func_94245_a("psi:" + prefix + "_top" + (programmer ? "_inactive" : ""));
		bottom = register.func_94245_a("psi:" + prefix + "_bottom");
		sideIcon = register.func_94245_a("psi:" + prefix + "_side" + (programmer ? "_inactive" : ""));
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IIcon func_149691_a(int side, int meta) {
		// Side 0 takes the bottom icon and side 1 the top icon; every other side and any metadata
		// take the side icon.
		return side == 0 ? bottom : side == 1 ? top : sideIcon;
	}

	@Override
	public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int face,
			float hx, float hy, float hz) {
		// The client reports the click as handled without acting, so inventory and tile changes
		// happen only on the server.
		if (world.field_72995_K) {
			return true;
		}
		ItemStack held = player.func_71045_bC();
		if (programmer) {
			TileEntity entity = world.func_147438_o(x, y, z);
			if (!(entity instanceof TileProgrammer)) {
				return false;
			}
			TileProgrammer tile = (TileProgrammer) entity;
			if (held != null && held.func_77973_b() instanceof ItemSpellDrive) {
				ItemSpellDrive.use(held, player, tile);
				return true;
			} else if (held != null && held.func_77973_b() instanceof ItemSpellBullet) {
				try {
					// The Spell is built before the tag write, so a SpellRuntimeException here
					// leaves the bullet unchanged and its message is sent to the player instead.
					new Spell(tile.spell);
					ItemCAD.tag(held).func_74782_a("spell", tile.spell.write());
					player.field_71071_by.func_70296_d();
					world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "psi:bullet_create", 0.5F, 1.0F);
					ItemCAD.say(player, "Written: " + tile.spell.getName());
				} catch (SpellRuntimeException exception) {
					ItemCAD.say(player, exception.getMessage());
				}
			} else {
				// Only a server player gets the tile's packet before the GUI opens.
				if (player instanceof EntityPlayerMP) {
					((EntityPlayerMP) player).field_71135_a.func_147359_a(tile.func_145844_m());
				}
				player.openGui(PsiMod.instance, 0, world, x, y, z);
			}
		} else {
			TileAssembler tile = (TileAssembler) world.func_147438_o(x, y, z);
			// A new CAD is built only when the held item is an "assembly" component and slot 0 is
			// empty.
			if (held != null && held.func_77973_b() instanceof ItemComponent
					&& ((ItemComponent) held.func_77973_b()).type.equals("assembly")
					&& tile.func_70301_a(0) == null) {
				ItemStack cad = new ItemStack(Content.cad);
				ItemCAD.tag(cad).func_74768_a("cadSchema", 1);
				// A one-item copy becomes the CAD's body, so the held stack is never stored inside
				// the CAD.
				ItemStack body = held.func_77946_l();
				body.field_77994_a = 1;
				CADData.putComponent(cad, "assembly", body);
				// Unless the capabilities flag is set, one item is taken, and the current hotbar
				// slot is cleared once the count reaches zero.
				if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a == 0) {
					player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
				}
				tile.func_70299_a(0, cad);
				world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "psi:cad_create", 0.5F, 1.0F);
			} else if (held != null && (held.func_77973_b() instanceof ItemCAD
					|| PsimetalEquipment.isEquipment(held))
					&& tile.func_70301_a(0) == null) {
				// The held stack itself moves into slot 0 and the player's current slot is
				// emptied, so the item is moved and not copied.
				tile.func_70299_a(0, held);
				player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
			}
			// GUI 1 opens whether or not anything was inserted.
			player.openGui(PsiMod.instance, 1, world, x, y, z);
		}
		return true;
	}

	@Override
	public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
		TileEntity tile = world.func_147438_o(x, y, z);
		// Only the server drops the item, at the block's centre, before the superclass removes the
		// tile.
		if (!world.field_72995_K && tile instanceof TileAssembler) {
			ItemStack cad = ((TileAssembler) tile).func_70301_a(0);
			if (cad != null) {
				world.func_72838_d(new EntityItem(world, x + 0.5D, y + 0.5D, z + 0.5D, cad.func_77946_l()));
			}
		}
		super.func_149749_a(world, x, y, z, block, meta);
	}
}
