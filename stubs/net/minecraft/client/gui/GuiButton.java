// Stand-in for Minecraft 1.7.10 (host stub): a button; a left click inside an enabled, visible one is an action.
package net.minecraft.client.gui;

public class GuiButton extends Gui {
    public int field_146127_k;
    public int field_146128_h, field_146129_i, field_146120_f, field_146121_g;
    public String field_146126_j;
    public boolean field_146124_l = true;
    public boolean field_146125_m = true;

    public GuiButton(int id, int x, int y, int width, int height, String label) {
        field_146127_k = id;
        field_146128_h = x;
        field_146129_i = y;
        field_146120_f = width;
        field_146121_g = height;
        field_146126_j = label;
    }

    public boolean func_146116_c(net.minecraft.client.Minecraft mc, int x, int y) {
        return field_146124_l && field_146125_m && x >= field_146128_h && y >= field_146129_i && x < field_146128_h + field_146120_f && y < field_146129_i + field_146121_g;
    }
}
