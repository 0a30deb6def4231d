// Stand-in for Minecraft 1.7.10 (host stub): a block type; the defaults are those of a plain full solid block.
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.StatCollector;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class Block {
    public static final RegistryNamespaced field_149771_c = new RegistryNamespaced();
    public static final SoundType field_149777_j = new SoundType("metal");
    protected final Material field_149764_J;
    protected IIcon field_149761_L;
    protected float field_149782_v;
    protected float field_149781_w;
    private int lightValue, lightOpacity = 255;
    private String unlocalizedName = "", textureName;
    private CreativeTabs tab;
    private SoundType sound = new SoundType("stone");
    private final Map<Integer, Integer> harvestLevels = new HashMap<Integer, Integer>();

    public Block(Material material) {
        field_149764_J = material;
    }

    public Block func_149711_c(float hardness) { field_149782_v = hardness; return this; }
    public Block func_149752_b(float resistance) { field_149781_w = resistance * 3; return this; }
    public Block func_149672_a(SoundType sound) { this.sound = sound; return this; }
    public Block func_149715_a(float light) { lightValue = (int) (15 * light); return this; }
    public Block func_149713_g(int opacity) { lightOpacity = opacity; return this; }
    public Block func_149663_c(String name) { unlocalizedName = name; return this; }
    public Block func_149658_d(String texture) { textureName = texture; return this; }
    public Block func_149647_a(CreativeTabs tab) { this.tab = tab; return this; }
    public String func_149739_a() { return "tile." + unlocalizedName; }
    public String func_149732_F() { return StatCollector.func_74838_a(func_149739_a() + ".name"); }
    public Material func_149688_o() { return field_149764_J; }
    public float func_149712_f(World world, int x, int y, int z) { return field_149782_v; }
    public int func_149745_a(Random random) { return 1; }
    public boolean func_149740_M() { return false; }
    public int func_149736_g(World world, int x, int y, int z, int side) { return 0; }
    public int func_149656_h() { return field_149764_J.func_76227_m(); }
    public int func_149677_c(IBlockAccess world, int x, int y, int z) { return 0; }
    public int func_149645_b() { return 0; }
    /**
     * Follows the material's solid flag here, while Minecraft's default opaque-cube answer is
     * always true.
     */
    public boolean func_149662_c() { return field_149764_J.func_76220_a(); }
    public boolean func_149686_d() { return true; }
    public int func_149701_w() { return 0; }
    public int func_149720_d(IBlockAccess world, int x, int y, int z) { return 0xFFFFFF; }
    public void func_149651_a(IIconRegister register) { field_149761_L = register.func_94245_a(textureName); }
    public IIcon func_149691_a(int side, int meta) { return field_149761_L; }
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {}
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) { return false; }
    public void func_149674_a(World world, int x, int y, int z, Random random) {}

    /** Removes the tile entity; called when the block is replaced. */
    public void func_149749_a(World world, int x, int y, int z, Block block, int meta) {
        world.func_147475_p(x, y, z);
    }

    /** Spawns the block's drops as item entities. */
    public void func_149697_b(World world, int x, int y, int z, int meta, int fortune) {
        // The dropped stack keeps the block's meta as its damage and ignores fortune; Minecraft's
        // default drops use damage 0.
        Item item = Item.func_150898_a(this);
        if (world.field_72995_K || item == null) return;
        for (int i = func_149745_a(world.field_73012_v); i > 0; i--)
            world.func_72838_d(new EntityItem(world, x + 0.5, y + 0.5, z + 0.5, new ItemStack(item, 1, meta)));
    }

    /**
     * Gives null for a non-solid material, whereas Minecraft's default always returns the block's
     * full box.
     */
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        return field_149764_J.func_76220_a() ? AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1) : null;
    }

    public static Block func_149634_a(Item item) {
        return item instanceof ItemBlock ? ((ItemBlock) item).field_150939_a : Blocks.field_150350_a;
    }

    public boolean isAir(IBlockAccess world, int x, int y, int z) { return field_149764_J == Material.field_151579_a; }
    public boolean isReplaceable(IBlockAccess world, int x, int y, int z) { return field_149764_J.func_76222_j(); }
    public boolean isSideSolid(IBlockAccess world, int x, int y, int z, ForgeDirection side) { return func_149662_c(); }
    public int getLightValue(IBlockAccess world, int x, int y, int z) { return lightValue; }
    /**
     * The tool class is ignored; Forge keeps it per meta next to the level.
     */
    public void setHarvestLevel(String toolClass, int level) { for (int meta = 0; meta < 16; meta++) harvestLevels.put(meta, level); }
    public int getHarvestLevel(int meta) { Integer level = harvestLevels.get(meta); return level == null ? -1 : level; }
    public boolean hasTileEntity(int meta) { return this instanceof ITileEntityProvider; }
    /**
     * Casts without a check, so a block that is not a provider throws here, where Forge returns
     * null.
     */
    public TileEntity createTileEntity(World world, int meta) { return ((ITileEntityProvider) this).func_149915_a(world, meta); }

    public static class SoundType {
        public final String name;

        public SoundType(String name) {
            this.name = name;
        }
    }
}
