// Stand-in for Minecraft's GuiGraphics (renderer not rebuilt here): records the text drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> text = new ArrayList<>();

    public void m_280653_(Font font, Component line, int x, int y, int colour) { text.add(line.getString()); }

    public int m_280430_(Font font, Component line, int x, int y, int colour) {
        text.add(line.getString());
        return x;
    }
}
