// Stand-in for Minecraft 1.7.10 (host stub): a one-line text field: a click inside focuses it, and a focused field takes
// printable characters and backspace.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    private final int x, y, width, height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) text = text.substring(0, length);
    }

    public void func_146180_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String func_146179_b() { return text; }
    public boolean func_146206_l() { return focused; }
    public void func_146195_b(boolean focused) { this.focused = focused; }
    public void func_146194_f() {}
    public void func_146178_a() {}

    public void func_146192_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Only appends at the end and deletes the last character on backspace, unlike Minecraft, whose
     * field edits at a cursor and handles arrows, delete and Ctrl shortcuts.
     */
    public boolean func_146201_a(char c, int key) {
        if (!focused) return false;
        if (key == 14) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
            return true;
        }
        if (c < ' ' || c == 127) return false;
        if (text.length() < maxLength) text += c;
        return true;
    }
}
