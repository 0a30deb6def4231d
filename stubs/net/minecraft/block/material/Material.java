// Stand-in for Minecraft 1.7.10 (host stub): what a block is made of.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(false, false, true, 0);
    public static final Material field_151577_b = new Material(true, false, false, 0);
    public static final Material field_151578_c = new Material(true, false, false, 0);
    public static final Material field_151576_e = new Material(true, false, false, 0);
    public static final Material field_151573_f = new Material(true, false, false, 0);
    public static final Material field_151586_h = new Material(false, true, true, 1);
    public static final Material field_151581_o = new Material(false, false, true, 1);
    public static final Material field_151585_k = new Material(false, false, true, 1);
    public static final Material field_151595_p = new Material(true, false, false, 0);
    public static final Material field_151592_s = new Material(true, false, false, 0);
    /**
     * Only these four properties are kept; Minecraft's material also carries a map colour,
     * flammability and whether a tool is needed.
     */
    private final boolean solid, liquid, replaceable;
    private final int mobility;

    public Material(boolean solid, boolean liquid, boolean replaceable, int mobility) {
        this.solid = solid;
        this.liquid = liquid;
        this.replaceable = replaceable;
        this.mobility = mobility;
    }

    public boolean func_76220_a() { return solid; }
    public boolean func_76224_d() { return liquid; }
    public boolean func_76222_j() { return replaceable; }
    public int func_76227_m() { return mobility; }
}
