// Stand-in for Minecraft 1.7.10 (host stub): a screen: buttons, size, key and mouse input. Ctrl is read from host state.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    /** Whether a Ctrl key is held; set by the host, as no keyboard is attached. */
    public static boolean ctrlDown;
    public Minecraft field_146297_k;
    public List field_146292_n = new ArrayList();
    public int field_146294_l, field_146295_m;
    public FontRenderer field_146289_q;

    public static boolean func_146271_m() {
        return ctrlDown;
    }

    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {}
    public void func_73863_a(int mouseX, int mouseY, float partial) {}
    protected void func_146284_a(GuiButton button) {}
    public void func_146274_d() {}
    public void func_146281_b() {}
    public void func_73876_c() {}
    public boolean func_73868_f() { return true; }
    public void func_146276_q_() {}
    public void drawHoveringText(List lines, int x, int y, FontRenderer font) {}

    protected void func_73864_a(int mouseX, int mouseY, int button) {
        if (button != 0) return;
        for (Object o : new ArrayList(field_146292_n))
            if (((GuiButton) o).func_146116_c(field_146297_k, mouseX, mouseY)) func_146284_a((GuiButton) o);
    }

    protected void func_73869_a(char c, int key) {
        if (key == 1) field_146297_k.func_147108_a(null);
    }

    /** Host input, as the game's keyboard and mouse handling hand it on: a typed key, a click. */
    public void key(char c, int key) { func_73869_a(c, key); }
    public void click(int x, int y, int button) { func_73864_a(x, y, button); }
}
