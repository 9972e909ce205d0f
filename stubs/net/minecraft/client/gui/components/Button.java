// Stand-in for Minecraft's Button (host not served here): a label and what pressing it does.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        super(message);
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void press() { onPress.onPress(this); }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;

        Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        /**
         * The bounds are ignored in this stub, unlike the game's builder, which sets the button's
         * position and size.
         */
        public Builder m_252987_(int x, int y, int width, int height) { return this; }
        public Button m_253136_() { return new Button(message, onPress); }
    }
}
