// Stand-in for Minecraft 1.7.10 (host stub): an active effect: potion id, ticks left and amplifier.
package net.minecraft.potion;

public class PotionEffect {
    private final int id, amplifier;
    private int duration;

    public PotionEffect(int id, int duration, int amplifier) {
        this.id = id;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int func_76456_a() { return id; }
    public int func_76459_b() { return duration; }
    public int func_76458_c() { return amplifier; }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        return --duration > 0;
    }
}
