// Stand-in for Minecraft's Screen (host not served here): a title, its widgets and its size.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    public final List<AbstractWidget> widgets = new ArrayList<>();
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    protected int f_96543_, f_96544_;

    protected Screen(Component title) { f_96539_ = title; }

    public Component getTitle() { return f_96539_; }

    public final void init(Minecraft client, int width, int height) {
        f_96541_ = client; f_96547_ = client.font; f_96543_ = width; f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() { }

    /** The widgets show their labels and text through the host, so nothing more is drawn here. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }

    public void m_280273_(GuiGraphics graphics) { }

    public void m_7379_() { f_96541_.m_91152_(null); }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }
}
