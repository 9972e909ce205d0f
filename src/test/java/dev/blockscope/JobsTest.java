/*
 * Checks each user-facing job of the mod end to end by typing lines into a Host through Play, then
 * matching the printed output and the saved settings file. Each test starts from Play.fresh, which
 * reuses one Host per loader, rejoins a new flat world whose stone ends at y 63, and resets the
 * settings, so tests share only the game directory. A frame prints one "box" line per drawn box in
 * world coordinates, with colour and alpha, then a count. Keys H, J, K and L go through the
 * keymappings the loader registered.
 */
package dev.blockscope;

import static dev.blockscope.Play.assertHas;
import static dev.blockscope.Play.describe;
import static dev.blockscope.Play.fresh;
import static dev.blockscope.Play.run;
import static dev.blockscope.Play.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import host.Host;

/** One test for each thing the mod does, through the loaders' entry points. */
class JobsTest {
    @Test
    void coveredOverlayDrawsHeatmapBoxesUnderARoofUntilPressedAgain() {
        Host host = fresh("fabric");
        // The 3×3 roof at y 65 sits one block above the floor top at 63, so each of the nine air
        // blocks at y 64 gets a box inset 0.015 from its edges (-1 + 0.015 = -0.985), just above
        // its floor, green for the one-block gap.
        String out = run(host, "fill -1 65 -1 1 65 1 stone", "key H", "frame");
        assertHas(out, "[actionbar] Showing covered blocks.", "box -0.985 64.003 -0.985 to -0.015 64.006 -0.015 00FF00 0.90", "9 boxes");
        // Pressing H again turns the overlay off, and the next frame draws nothing.
        assertHas(run(host, "key H", "frame"), "[actionbar] Overlay off.", "0 boxes");
    }

    @Test
    void openSkyOverlayDrawsColumnTopsAndNothingUnderARoof() {
        Host host = fresh("fabric");
        // J switches from covered to open sky: the lone stone's column is boxed on top of the
        // stone at 71, and the bare neighbour column at 1,0 on the floor at 64, both in the
        // default inverse colour 00BFFF.
        String out = run(host, "fill 0 70 0 0 70 0 stone", "key H", "key J", "frame", "/blockscope status");
        assertHas(out, "[actionbar] Showing open-sky blocks.", "box 0.015 71.003 0.015 to 0.985 71.006 0.985 00BFFF 0.90",
                "box 1.015 64.003 0.015 to 1.985 64.006 0.985 00BFFF 0.90", "mode open sky");
        // The air under the stone at 0,64,0 is covered, so open-sky mode must not mark it.
        assertFalse(out.contains("box 0.015 64.003 0.015"), out);
    }

    @Test
    void footprintKeyAndCommandDrawAndSave() {
        Host host = fresh("fabric");
        // With the player at 0.5, 64, 0.5 the footprint draws an outer square 0.01 in from the
        // block edges, 0.012 above the floor, plus a smaller opaque square from 0.2 to 0.8.
        assertHas(run(host, "key K", "frame"), "[actionbar] Footprint on.", "box 0.010 64.012 0.010 to 0.990 64.015 0.990 BF33FF 0.90",
                "box 0.200 64.018 0.200 to 0.800 64.021 0.800 BF33FF 1.00");
        // Even from y 330 the marker stays on the floor at 64 under the player, and the key's
        // state is written to the settings file.
        assertHas(run(host, "tp 0.5 330 0.5", "tick", "frame"), "box 0.010 64.012 0.010", "2 boxes");
        assertEquals("true", setting("footprint"));
        // The command form reports in chat rather than the action bar and saves false.
        assertHas(run(host, "/blockscope footprint off", "frame"), "[chat] [BlockScope] Footprint off.", "0 boxes");
        assertEquals("false", setting("footprint"));
    }

    @Test
    void overheadCommandAndKeyDrawAndSave() {
        Host host = fresh("fabric");
        // The overhead marker sits 0.015 below the underside of the stone at 70, so at 69.985.
        assertHas(run(host, "fill 0 70 0 0 70 0 stone", "/blockscope overhead on", "frame"), "[chat] [BlockScope] Overhead marker on.",
                "box 0.010 69.985 0.010 to 0.990 69.988 0.990 26E5FF 0.90");
        // Below the world's lowest stone at -64 the marker moves to that block's underside,
        // -64.015.
        assertHas(run(host, "tp 0.5 -70 0.5", "tick", "frame"), "box 0.010 -64.015 0.010", "2 boxes");
        assertEquals("true", setting("overhead"));
        // L toggles the marker off again and saves that.
        assertHas(run(host, "key L"), "[actionbar] Overhead marker off.");
        assertEquals("false", setting("overhead"));
    }

    @Test
    void statusShowsEverySetting() {
        // A bare /blockscope prints the same status line as status; the second line shows scale 7
        // and footprint on after the two commands.
        String out = run(fresh("fabric"), "/blockscope", "/blockscope scale 7", "/blockscope footprint on", "/blockscope status");
        assertHas(out, "[chat] [BlockScope] Radius 32, vertical 64, heatmap on (scale 32), colour FF591A, inverse colour 00BFFF, "
                + "mode off, footprint off, overhead off\n", "[chat] [BlockScope] Radius 32, vertical 64, heatmap on (scale 7), "
                + "colour FF591A, inverse colour 00BFFF, mode off, footprint on, overhead off\n");
    }

    @Test
    void helpListsKeysAndCommands() {
        String[] lines = run(fresh("fabric"), "/blockscope help").split("\n");
        // Help is nine chat lines: a heading and eight more, the eighth listing status, refresh
        // and reset.
        assertEquals(9, lines.length);
        assertEquals("[chat] BlockScope commands", lines[0]);
        assertEquals("[chat]   /blockscope status shows the settings, /blockscope refresh restarts the scan, "
                + "/blockscope reset restores the defaults", lines[7]);
    }

    @Test
    void creditsLine() {
        assertEquals("[chat] [BlockScope] BlockScope, made by the BlockScope developers.\n", run(fresh("fabric"), "/blockscope credits"));
    }

    @Test
    void scanVolumeIsSavedRescannedAndRangeChecked() {
        Host host = fresh("fabric");
        // The stone at x 40 lies beyond the default radius 32, so even after 40 ticks of scanning
        // no box appears.
        assertHas(run(host, "fill 40 70 0 40 70 0 stone", "key H", "tick 40", "frame"), "0 boxes");
        String out = run(host, "/blockscope radius 48", "tick 80", "frame");
        // Radius 48 reaches it within 80 ticks, and 48 is not over 64, so no slowdown warning is
        // printed.
        assertHas(out, "[chat] [BlockScope] Scan radius set to 48 blocks.", "box 40.015 64.003 0.015", "1 boxes");
        assertFalse(out.contains("slow"), out);
        // Vertical 100 saves and warns; radius 0 and vertical 513 fall outside 1-512 and print an
        // error instead of saving, which leaves 48 and 100 in the file.
        out = run(host, "/blockscope vertical 100", "/blockscope radius 0", "/blockscope vertical 513");
        assertHas(out, "[chat] [BlockScope] Vertical range set to 100 blocks.\n[chat] [BlockScope] Values over 64 can slow the game down.\n[error]");
        assertEquals(Map.of("radius", "48", "vertical", "100"), Map.of("radius", setting("radius"), "vertical", setting("vertical")));
    }

    @Test
    void heatmapScaleAndSwitchChangeTheColours() {
        Host host = fresh("fabric");
        run(host, "fill 0 70 0 0 70 0 stone", "key H");
        // The stone at 70 leaves a six-block gap (64 to 69) above the floor: scale 6 colours it
        // red, scale 11 yellow, and with the heatmap off the plain covered colour FF591A is used.
        assertHas(run(host, "/blockscope scale 6", "frame"), "[chat] [BlockScope] Heatmap scale set to 6 blocks.", "FF0000 0.90");
        assertHas(run(host, "/blockscope scale 11", "frame"), "FFFF00 0.90");
        assertHas(run(host, "/blockscope heatmap off", "frame"), "[chat] [BlockScope] Heatmap off.", "FF591A 0.90");
        // The scale is still saved while the heatmap is off.
        assertEquals("false 11", setting("heatmap") + " " + setting("heatmapScale"));
    }

    @Test
    void coloursAreSavedInUpperCaseAndBadOnesRefused() {
        Host host = fresh("fabric");
        // Hex input is stored and shown in upper case.
        assertHas(run(host, "/blockscope color 12abef", "/blockscope inversecolor abcdef", "/blockscope"),
                "Covered colour set to 12ABEF.", "Open-sky colour set to ABCDEF.", "colour 12ABEF, inverse colour ABCDEF");
        // Five digits and a non-hex letter each print the same refusal and nothing else, and the
        // saved colours stay as they were.
        String out = run(host, "/blockscope color 12345", "/blockscope inversecolor abcdeg");
        assertEquals("[chat] [BlockScope] A colour must be six hex digits, like FF591A.\n".repeat(2), out);
        assertEquals("12ABEF ABCDEF", setting("color") + " " + setting("inverseColor"));
    }

    @Test
    void resetWritesDefaultsAndResetOrRefreshRestartsTheScan() {
        Host host = fresh("fabric");
        // Non-default radius, colour and overhead are set first so the reset has something to
        // overwrite.
        run(host, "fill 0 70 0 0 70 0 stone", "key H", "/blockscope radius 100", "/blockscope color 000000", "/blockscope overhead on", "tick");
        // Reset restarts the scan, so the first frame has no boxes, and one tick later the column
        // at 0,0 is back.
        assertHas(run(host, "/blockscope reset", "frame", "tick", "frame"), "Settings reset to the defaults.", "0 boxes", "1 boxes");
        assertEquals(Map.of("radius", "32", "vertical", "64", "heatmap", "true", "heatmapScale", "32", "color", "FF591A",
                "inverseColor", "00BFFF", "footprint", "false", "overhead", "false"), Play.settingsFile(Play.GAME));
        // Refresh likewise clears the drawn boxes until the next tick.
        assertHas(run(host, "/blockscope refresh", "frame"), "[chat] [BlockScope] Scan restarted.", "0 boxes");
    }

    @Test
    void settingsFileIsReadOnceAndRewrittenWhole() throws IOException {
        // Uses its own directory rather than Play.GAME, so the file starts with exactly these
        // values.
        Path game = Play.temporary();
        Path file = game.resolve("config/blockscope.properties");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "radius=20\nvertical=30\nheatmap=false\nheatmapScale=10\ncolor=123456\ninverseColor=654321\nfootprint=true\n");
        new Minecraft(game.toFile());
        CoveredBlocksFeature feature = new CoveredBlocksFeature();
        BlockScopeSettings settings = feature.settings();
        assertEquals("20 30 false 10 123456 654321 true false", describe(settings));
        // Changing the file after the first read has no effect; the loaded values are kept.
        Files.writeString(file, "radius=99\n");
        assertEquals(20, feature.settings().radius());
        // A setter rewrites every key, including overhead, which the file lacked and which keeps
        // its default false.
        settings.setRadius(21);
        assertEquals(Map.of("radius", "21", "vertical", "30", "heatmap", "false", "heatmapScale", "10", "color", "123456",
                "inverseColor", "654321", "footprint", "true", "overhead", "false"), Play.settingsFile(game));
    }

    @Test
    void configScreenFromModMenuSavesOnDoneDiscardsOnEscapeAndResets() {
        Host host = fresh("fabric");
        // The screen lists five fields in the order radius, vertical, scale, colour, inverse
        // colour, then three toggle buttons.
        assertHas(run(host, "mods", "screen"), "screen: BlockScope settings", "field 1: 32\nfield 2: 64\nfield 3: 32\nfield 4: FF591A\nfield 5: 00BFFF",
                "button: Heatmap: on", "button: Footprint: off", "button: Overhead: off", "text: Radius\n");
        // Typing 80 brings up the over-64 warning before saving; Done saves the three changes and
        // closes the screen.
        String out = run(host, "type 1 80", "click Heatmap", "click Footprint", "screen", "click Done", "screen");
        assertHas(out, "button: Heatmap: off", "text: Radius or vertical over 64 can slow the game down.");
        assertTrue(out.endsWith("no screen open\n"), out);
        assertEquals("80 false true", setting("radius") + " " + setting("heatmap") + " " + setting("footprint"));
        // Escape drops the typed vertical 99.
        run(host, "mods", "type 2 99", "esc");
        assertEquals("64", setting("vertical"));
        // Reset on the screen refills the fields and writes the defaults straight away, with no
        // Done.
        assertHas(run(host, "mods", "click Reset", "screen"), "field 1: 32", "button: Heatmap: on");
        assertEquals("32 true", setting("radius") + " " + setting("heatmap"));
    }

    @Test
    void forgeRunsTheSameKeysFramesCommandsAndScreen() {
        Host host = fresh("forge");
        // The Forge host reaches the same code through the @Mod constructor and its event buses,
        // and one pass covers keys, frames, commands and the screen.
        String out = run(host, "fill -1 65 -1 1 65 1 stone", "key H", "frame", "key K", "/blockscope status", "mods", "screen");
        assertHas(out, "[actionbar] Showing covered blocks.", "9 boxes", "[actionbar] Footprint on.",
                "mode covered, footprint on", "screen: BlockScope settings", "button: Footprint: on");
    }
}
