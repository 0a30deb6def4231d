// Stand-in for Minecraft 1.7.10 (host stub): collects vertices; nothing is drawn here.
package net.minecraft.client.renderer;

public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();

    public void func_78382_b() {}
    public int func_78381_a() { return 0; }
    public void func_78374_a(double x, double y, double z, double u, double v) {}
    public void func_78375_b(float x, float y, float z) {}
    public void func_78378_d(int color) {}
    public void func_78386_a(float r, float g, float b) {}
    public void func_78380_c(int brightness) {}
}
