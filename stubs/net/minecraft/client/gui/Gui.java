// Stand-in for Minecraft 1.7.10 (host stub): drawing helpers; nothing is drawn here.
package net.minecraft.client.gui;

public class Gui {
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    public static void func_146110_a(int x, int y, float u, float v, int width, int height, float textureWidth, float textureHeight) {
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
    }
}
