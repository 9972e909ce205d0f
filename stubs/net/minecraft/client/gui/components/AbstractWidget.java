// Stand-in for Minecraft's AbstractWidget (host not served here): a widget with a label.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private Component message;

    protected AbstractWidget(Component message) { this.message = message; }

    public Component getMessage() { return message; }
    public void m_93666_(Component message) { this.message = message; }
}
