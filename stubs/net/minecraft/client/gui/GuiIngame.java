// Stand-in for Minecraft 1.7.10 (host stub): the in-game overlay, holding the chat.
package net.minecraft.client.gui;

public class GuiIngame {
    private final GuiNewChat chat = new GuiNewChat();

    public GuiNewChat func_146158_b() {
        return chat;
    }
}
