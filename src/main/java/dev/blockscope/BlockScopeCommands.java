/*
 * Builds the client command tree rooted at the literal "blockscope" and maps each subcommand onto
 * the shared CoveredBlocksFeature. Each executor reads its parsed argument, changes
 * feature.settings() (every setter there saves at once), calls feature.refresh() after the changes
 * to radius, vertical or the whole reset, and then reports back through say() with a translation
 * key. Executors return 1 on success and 0 only when a colour argument fails the hex check. The
 * builder is generic in its source type S because no executor reads the command source.
 */
package dev.blockscope;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Builds the Brigadier command tree for BlockScope's local client commands. */
public final class BlockScopeCommands {
    private BlockScopeCommands() {
    }

    /**
     * The bare "blockscope" literal and the "status" branch both run report(), so typing the root
     * command alone shows the current settings.
     */
    public static <S> LiteralArgumentBuilder<S> create(CoveredBlocksFeature feature) {
        return LiteralArgumentBuilder.<S>literal("blockscope")
            .executes(context -> report(feature))
            .then(LiteralArgumentBuilder.<S>literal("status").executes(context -> report(feature)))
            .then(LiteralArgumentBuilder.<S>literal("help").executes(context -> help()))
            .then(LiteralArgumentBuilder.<S>literal("credits").executes(context -> {
                say("message.blockscope.credits");
                return 1;
            }))
            .then(LiteralArgumentBuilder.<S>literal("reset").executes(context -> {
                // The reset is stored and saved first, and refresh() is called after it, so the
                // refresh runs once the default values are already in place.
                feature.settings().resetDefaults();
                feature.refresh();
                say("message.blockscope.reset");
                return 1;
            }))
            .then(LiteralArgumentBuilder.<S>literal("refresh").executes(context -> {
                feature.refresh();
                say("message.blockscope.refreshed");
                return 1;
            }))
            .then(LiteralArgumentBuilder.<S>literal("radius").then(RequiredArgumentBuilder.<S, Integer>argument("blocks", IntegerArgumentType.integer(1, 512)).executes(context -> {
                int blocks = IntegerArgumentType.getInteger(context, "blocks");
                feature.settings().setRadius(blocks);
                feature.refresh();
                say("message.blockscope.radius", blocks);
                // The warning is added only above 64: a radius of 64 prints one message, and 65
                // prints the radius message and then the performance message.
                if (blocks > 64) say("message.blockscope.performance");
                return 1;
            })))
            .then(LiteralArgumentBuilder.<S>literal("vertical").then(RequiredArgumentBuilder.<S, Integer>argument("blocks", IntegerArgumentType.integer(1, 512)).executes(context -> {
                int blocks = IntegerArgumentType.getInteger(context, "blocks");
                feature.settings().setVertical(blocks);
                feature.refresh();
                say("message.blockscope.vertical", blocks);
                if (blocks > 64) say("message.blockscope.performance");
                return 1;
            })))
            .then(LiteralArgumentBuilder.<S>literal("heatmap")
                .then(LiteralArgumentBuilder.<S>literal("on").executes(context -> setHeatmap(feature, true)))
                .then(LiteralArgumentBuilder.<S>literal("off").executes(context -> setHeatmap(feature, false))))
            .then(LiteralArgumentBuilder.<S>literal("footprint")
                .then(LiteralArgumentBuilder.<S>literal("on").executes(context -> setFootprint(feature, true)))
                .then(LiteralArgumentBuilder.<S>literal("off").executes(context -> setFootprint(feature, false))))
            .then(LiteralArgumentBuilder.<S>literal("overhead")
                .then(LiteralArgumentBuilder.<S>literal("on").executes(context -> setOverhead(feature, true)))
                .then(LiteralArgumentBuilder.<S>literal("off").executes(context -> setOverhead(feature, false))))
            .then(LiteralArgumentBuilder.<S>literal("scale").then(RequiredArgumentBuilder.<S, Integer>argument("blocks", IntegerArgumentType.integer(2, 256)).executes(context -> {
                int scale = IntegerArgumentType.getInteger(context, "blocks");
                feature.settings().setHeatmapScale(scale);
                say("message.blockscope.scale", scale);
                return 1;
            })))
            .then(LiteralArgumentBuilder.<S>literal("color").then(RequiredArgumentBuilder.<S, String>argument("RRGGBB", StringArgumentType.word()).executes(context -> {
                String value = StringArgumentType.getString(context, "RRGGBB");
                // StringArgumentType.word() accepts any unquoted word, so the six-hex-digit rule
                // is enforced here. A failed check returns 0 and leaves the setting untouched. For
                // example, "12345G" or "FFF" are rejected.
                if (!value.matches("(?i)[0-9a-f]{6}")) {
                    say("message.blockscope.badcolor");
                    return 0;
                }
                // Six hex digits can be at most 0xFFFFFF, so the base-16 parse cannot overflow an
                // int. The echo is upper-cased with Locale.ROOT so the text does not change with
                // the user's default locale.
                feature.settings().setColor(Integer.parseInt(value, 16));
                say("message.blockscope.color", value.toUpperCase(Locale.ROOT));
                return 1;
            })))
            .then(LiteralArgumentBuilder.<S>literal("inversecolor").then(RequiredArgumentBuilder.<S, String>argument("RRGGBB", StringArgumentType.word()).executes(context -> {
                String value = StringArgumentType.getString(context, "RRGGBB");
                if (!value.matches("(?i)[0-9a-f]{6}")) {
                    say("message.blockscope.badcolor");
                    return 0;
                }
                // The inverse colour is validated and stored exactly as the main colour is, with
                // the same 0 return on a bad value.
                feature.settings().setInverseColor(Integer.parseInt(value, 16));
                say("message.blockscope.inversecolor", value.toUpperCase(Locale.ROOT));
                return 1;
            })));
    }

    /**
     * The three toggle helpers only save the flag and confirm it. None of them calls refresh().
     */
    private static int setHeatmap(CoveredBlocksFeature feature, boolean enabled) {
        feature.settings().setHeatmap(enabled);
        say(enabled ? "message.blockscope.heatmap_on" : "message.blockscope.heatmap_off");
        return 1;
    }

    private static int setFootprint(CoveredBlocksFeature feature, boolean enabled) {
        feature.settings().setFootprint(enabled);
        say(enabled ? "message.blockscope.footprint_on" : "message.blockscope.footprint_off");
        return 1;
    }

    private static int setOverhead(CoveredBlocksFeature feature, boolean enabled) {
        feature.settings().setOverhead(enabled);
        say(enabled ? "message.blockscope.overhead_on" : "message.blockscope.overhead_off");
        return 1;
    }

    /** Prints the in-chat command list from the localization file. */
    private static int help() {
        // When client.f_91074_ is null, nothing is printed, but the command still returns 1.
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null) return 1;
        client.f_91074_.m_5661_(
            Component.m_237115_("message.blockscope.help_title").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD),
            false
        );
        // Each row supplies the arguments for one localized help line. Row i is formatted with the
        // key "message.blockscope.help" + (i + 1), so these eight rows use help1 through help8,
        // and adding a row needs a matching key.
        String[][] commands = {
            {"H", "J"},
            {"K", "L"},
            {"/blockscope radius <n>", "/blockscope vertical <n>"},
            {"/blockscope heatmap on|off", "/blockscope scale <n>"},
            {"/blockscope color RRGGBB", "/blockscope inversecolor RRGGBB"},
            {"/blockscope footprint on|off", "/blockscope overhead on|off"},
            {"/blockscope status", "/blockscope refresh", "/blockscope reset"},
            {"/blockscope credits", "Mods \u2192 BlockScope"}
        };
        for (int index = 0; index < commands.length; index++) {
            // Rows hold two or three strings, so the argument array is sized per row. A
            // three-entry row such as the status/refresh/reset line fills three placeholders in
            // its key.
            Object[] values = new Object[commands[index].length];
            for (int part = 0; part < values.length; part++) {
                values[part] = Component.m_237113_(commands[index][part])
                    .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD);
            }
            client.f_91074_.m_5661_(
                Component.m_237113_("  ").m_7220_(Component.m_237110_("message.blockscope.help" + (index + 1), values)
                    .m_130940_(ChatFormatting.GRAY)),
                false
            );
        }
        return 1;
    }

    /**
     * The argument order must match the placeholders in "message.blockscope.status": radius,
     * vertical, heatmap on/off, scale, colour, inverse colour, mode, footprint, overhead. Colours
     * use %06X so leading zeros survive: 0x00BFFF prints as "00BFFF", not "BFFF". The mode key is
     * built from the enum name in lower case, so a constant named X needs a
     * "message.blockscope.mode_x" entry.
     */
    private static int report(CoveredBlocksFeature feature) {
        BlockScopeSettings settings = feature.settings();
        say(
            "message.blockscope.status",
            settings.radius(),
            settings.vertical(),
            Component.m_237115_(settings.heatmap() ? "message.blockscope.on" : "message.blockscope.off"),
            settings.heatmapScale(),
            String.format("%06X", settings.color()),
            String.format("%06X", settings.inverseColor()),
            Component.m_237115_("message.blockscope.mode_" + feature.mode().name().toLowerCase(Locale.ROOT)),
            Component.m_237115_(settings.footprint() ? "message.blockscope.on" : "message.blockscope.off"),
            Component.m_237115_(settings.overhead() ? "message.blockscope.on" : "message.blockscope.off")
        );
        return 1;
    }

    /**
     * Every message gets the "[BlockScope] " prefix. The message is dropped without error while
     * client.f_91074_ is null.
     */
    private static void say(String key, Object... args) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != null) {
            client.f_91074_.m_5661_(
                Component.m_237113_("[BlockScope] ").m_7220_(Component.m_237110_(key, args)),
                false
            );
        }
    }
}
