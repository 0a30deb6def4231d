/*
 * A temporary, translucent, tinted block that holds a TileConjured. Metadata bit 0 makes the block
 * emit full light and removes its collision box, so entities pass through it. Its colour comes
 * from the tile's color field. It drops nothing, and a block tick removes it.
 */
package psi.backport.forge;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class ConjuredBlock extends BlockContainer {
	public ConjuredBlock() {
		super(Material.field_151592_s);
		func_149711_c(0.3F);
		// Light opacity 0 lets light pass through the block.
		func_149713_g(0);
		func_149658_d("psi:conjured");
	}

	@SideOnly(Side.CLIENT)
	public void func_149651_a(IIconRegister r) {
		field_149761_L = r.func_94245_a("glass");
	}

	public TileEntity func_149915_a(World world, int meta) {
		return new TileConjured();
	}

	public boolean func_149662_c() {
		return false;
	}

	public boolean func_149686_d() {
		return false;
	}

	/**
	 * Render pass 1 draws the block with the translucent blocks.
	 */
	public int func_149701_w() {
		return 1;
	}

	/**
	 * Breaking the block yields no items.
	 */
	public int func_149745_a(Random random) {
		return 0;
	}

	// Metadata bit 0 marks a lit, non-solid conjured block.
	public int getLightValue(IBlockAccess world, int x, int y, int z) {
		return (world.func_72805_g(x, y, z) & 1) != 0 ? 15 : 0;
	}

	@Override
	public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
		return (world.func_72805_g(x, y, z) & 1) != 0 ? null : super.func_149668_a(world, x, y, z);
	}

	/**
	 * Falls back to a fixed violet tint when no TileConjured is present.
	 */
	public int func_149720_d(IBlockAccess world, int x, int y, int z) {
		TileEntity tile = world.func_147438_o(x, y, z);
		return tile instanceof TileConjured ? ((TileConjured) tile).color : 0xAA88FF;
	}

	/**
	 * Any tick this block receives sets it to air.
	 */
	public void func_149674_a(World world, int x, int y, int z, Random random) {
		world.func_147468_f(x, y, z);
	}
}
