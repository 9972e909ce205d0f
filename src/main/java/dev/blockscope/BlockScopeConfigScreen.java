/*
 * Shows an editable form of the settings and commits it only when Done is pressed. The constructor
 * copies the three toggle flags into fields, and m_7856_ creates text boxes pre-filled from the
 * settings plus buttons that flip those local flags. save() parses and range-checks every box,
 * writes everything through one settings.apply call, refreshes the feature only if radius or
 * vertical changed, and returns to the parent screen. Reset bypasses this form: it saves the
 * defaults immediately and replaces the screen with a new instance built from them.
 */
package dev.blockscope;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Vanilla-widget configuration screen. */
public final class BlockScopeConfigScreen extends Screen {
    private final Screen parent;
    private final CoveredBlocksFeature feature;
    private EditBox radius;
    private EditBox vertical;
    private EditBox scale;
    private EditBox color;
    private EditBox inverseColor;
    /**
     * These pending toggle values change only when their buttons are clicked and reach the
     * settings only in save().
     */
    private boolean heatmap;
    private boolean footprint;
    private boolean overhead;
    /**
     * This field stays null until a save() fails. Once set, it is shown in place of the
     * performance warning for the rest of this screen's life.
     */
    private Component error;

    public BlockScopeConfigScreen(Screen parent, CoveredBlocksFeature feature) {
        super(Component.m_237115_("screen.blockscope.title"));
        this.parent = parent;
        this.feature = feature;
        BlockScopeSettings settings = feature.settings();
        this.heatmap = settings.heatmap();
        this.footprint = settings.footprint();
        this.overhead = settings.overhead();
    }

    @Override
    protected void m_7856_() {
        BlockScopeSettings settings = feature.settings();
        // Labels and toggle buttons sit at half of f_96543_ minus 150, and text boxes at half plus
        // 10. The boxes start at y 40 and step 24, and the labels drawn in m_88315_ use 46 + index
        // * 24, so each label sits 6 pixels below its box's top edge.
        int left = f_96543_ / 2 - 150;
        int right = f_96543_ / 2 + 10;
        radius = number(right, 40, Integer.toString(settings.radius()));
        vertical = number(right, 64, Integer.toString(settings.vertical()));
        scale = number(right, 88, Integer.toString(settings.heatmapScale()));
        color = hex(right, 112, settings.color());
        inverseColor = hex(right, 136, settings.inverseColor());

        m_142416_(Button.m_253074_(toggleLabel("screen.blockscope.heatmap", heatmap), button -> {
            heatmap = !heatmap;
            button.m_93666_(toggleLabel("screen.blockscope.heatmap", heatmap));
        }).m_252987_(left, 164, 145, 20).m_253136_());

        m_142416_(Button.m_253074_(toggleLabel("screen.blockscope.footprint", footprint), button -> {
            footprint = !footprint;
            button.m_93666_(toggleLabel("screen.blockscope.footprint", footprint));
        }).m_252987_(right, 164, 145, 20).m_253136_());

        m_142416_(Button.m_253074_(toggleLabel("screen.blockscope.overhead", overhead), button -> {
            overhead = !overhead;
            button.m_93666_(toggleLabel("screen.blockscope.overhead", overhead));
        }).m_252987_(left, 188, 145, 20).m_253136_());

        // Reset saves the defaults and refreshes at once, then swaps in a new screen with the same
        // parent. Any unsaved edits in the boxes and toggles are discarded.
        m_142416_(Button.m_253074_(Component.m_237115_("screen.blockscope.reset"), button -> {
            feature.settings().resetDefaults();
            feature.refresh();
            f_96541_.m_91152_(new BlockScopeConfigScreen(parent, feature));
        }).m_252987_(left, f_96544_ - 27, 96, 20).m_253136_());

        // Placed at right + 49 with width 96, the Done button ends at right + 145, level with the
        // right edge of the 145-wide toggle buttons.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> save())
            .m_252987_(right + 49, f_96544_ - 27, 96, 20).m_253136_());
    }

    /**
     * Allows at most three characters and digits only, so a box can hold any value from empty up
     * to 999. save() must still reject empty values and values outside the allowed ranges.
     */
    private EditBox number(int x, int y, String value) {
        EditBox box = m_142416_(new EditBox(f_96547_, x, y, 140, 20, Component.m_237119_()));
        box.m_94199_(3);
        box.m_94153_(text -> text.matches("[0-9]*"));
        box.m_94144_(value);
        return box;
    }

    /**
     * The filter accepts partial input such as "FF5", so save() repeats the full six-digit check.
     * The starting text is zero-padded upper-case hex.
     */
    private EditBox hex(int x, int y, int value) {
        EditBox box = m_142416_(new EditBox(f_96547_, x, y, 140, 20, Component.m_237119_()));
        box.m_94199_(6);
        box.m_94153_(text -> text.matches("(?i)[0-9a-f]*"));
        box.m_94144_(String.format("%06X", value));
        return box;
    }

    private Component toggleLabel(String key, boolean value) {
        return Component.m_237115_(key)
            .m_130946_(": ")
            .m_7220_(Component.m_237115_(value ? "message.blockscope.on" : "message.blockscope.off"));
    }

    private void save() {
        final int radiusValue;
        final int verticalValue;
        final int scaleValue;
        final int colorValue;
        final int inverseValue;
        try {
            // An empty box makes Integer.parseInt throw NumberFormatException, which ends in the
            // same "invalid" error as a malformed colour.
            radiusValue = Integer.parseInt(radius.m_94155_());
            verticalValue = Integer.parseInt(vertical.m_94155_());
            scaleValue = Integer.parseInt(scale.m_94155_());
            // Throwing NumberFormatException here sends a short colour, such as five digits, into
            // the same catch block as an unparsable number.
            if (
                !color.m_94155_().matches("(?i)[0-9a-f]{6}") ||
                !inverseColor.m_94155_().matches("(?i)[0-9a-f]{6}")
            ) throw new NumberFormatException();
            colorValue = Integer.parseInt(color.m_94155_(), 16);
            inverseValue = Integer.parseInt(inverseColor.m_94155_(), 16);
        } catch (NumberFormatException ignored) {
            error = Component.m_237115_("screen.blockscope.invalid");
            return;
        }
        // These bounds match the command arguments. For example, a radius of 0 or 600 sets the
        // error and nothing is saved.
        if (
            radiusValue < 1 || radiusValue > 512
                || verticalValue < 1 || verticalValue > 512
                || scaleValue < 2 || scaleValue > 256
        ) {
            error = Component.m_237115_("screen.blockscope.invalid");
            return;
        }

        BlockScopeSettings settings = feature.settings();
        // The comparison has to happen before apply(), because apply() overwrites the fields being
        // compared.
        boolean rescan = radiusValue != settings.radius() || verticalValue != settings.vertical();
        settings.apply(
            radiusValue,
            verticalValue,
            heatmap,
            scaleValue,
            colorValue,
            inverseValue,
            footprint,
            overhead
        );
        // Only a changed radius or vertical triggers a refresh. Colour, scale and toggle changes
        // are saved without one.
        if (rescan) feature.refresh();
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order: background first, then the widgets through super, then the title centred
        // at y 16 and the labels over them.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 16, 0xFFFFFF);
        int left = f_96543_ / 2 - 150;
        String[] labels = {"radius", "vertical", "scale", "color", "inversecolor"};
        for (int index = 0; index < labels.length; index++) {
            graphics.m_280430_(
                f_96547_,
                Component.m_237115_("screen.blockscope." + labels[index]),
                left,
                46 + index * 24,
                0xDDDDDD
            );
        }
        // A save error takes priority over the performance warning; both are drawn centred at y
        // 29.
        if (error != null) {
            graphics.m_280653_(f_96547_, error, f_96543_ / 2, 29, 0xFF6666);
        } else if (numberAbove64()) {
            graphics.m_280653_(f_96547_, Component.m_237115_("screen.blockscope.performance"), f_96543_ / 2, 29, 0xFFAA00);
        }
    }

    /**
     * This check runs on every frame from the live box text, so the warning follows typing. An
     * empty box counts as not above 64 instead of throwing.
     */
    private boolean numberAbove64() {
        try {
            return Integer.parseInt(radius.m_94155_()) > 64
                || Integer.parseInt(vertical.m_94155_()) > 64;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    @Override
    public void m_7379_() {
        // Closing returns to the parent without calling save(), so unsaved edits are dropped.
        f_96541_.m_91152_(parent);
    }
}
