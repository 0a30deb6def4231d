// Stand-in for Minecraft 1.7.10 (host stub): a potion effect type by id.
package net.minecraft.potion;

public class Potion {
    public static final Potion field_76424_c = new Potion(1);
    public static final Potion field_76421_d = new Potion(2);
    public static final Potion field_76422_e = new Potion(3);
    public static final Potion field_76420_g = new Potion(5);
    public static final Potion field_76430_j = new Potion(8);
    public static final Potion field_76428_l = new Potion(10);
    public static final Potion field_76429_m = new Potion(11);
    public static final Potion field_76426_n = new Potion(12);
    public static final Potion field_76427_o = new Potion(13);
    public static final Potion field_76441_p = new Potion(14);
    public static final Potion field_76439_r = new Potion(16);
    public static final Potion field_76437_t = new Potion(18);
    public static final Potion field_82731_v = new Potion(20);
    public final int field_76415_H;

    /**
     * Keeps just the id; Minecraft also records harmfulness and colour and fills its static id
     * array.
     */
    protected Potion(int id) {
        field_76415_H = id;
    }
}
