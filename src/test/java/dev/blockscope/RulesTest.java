/*
 * Checks the detailed rules behind the jobs: how columns are measured and coloured, how the scan
 * is bounded and restarted, how the settings file is loaded, where the footprint and overhead
 * markers land, and what the config screen accepts. Each test starts from Play.fresh, or, for
 * settings loading, from its own temporary directory.
 */
package dev.blockscope;

import static dev.blockscope.Play.assertHas;
import static dev.blockscope.Play.describe;
import static dev.blockscope.Play.fresh;
import static dev.blockscope.Play.run;
import static dev.blockscope.Play.setting;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import host.Host;

/** The rules the jobs rest on. */
class RulesTest {
    @Test
    void columnsCountPlantsInTheGapTreatSlabsAsSolidAndSkipEmptySections() {
        Host host = fresh("fabric");
        // Scale 3: gap 1 green, gap 2 yellow, 3 and more red. The roof at 96 stands right on the empty section 80-95, with a
        // block at 79 right under it.
        String out = run(host, "/blockscope scale 3", "fill 0 64 0 0 64 0 plant", "fill 0 66 0 0 66 0 stone", "fill 2 65 0 2 65 0 bottom_slab",
                "fill 4 64 0 4 64 0 bottom_slab", "fill 4 66 0 4 66 0 stone", "fill 6 96 0 6 96 0 stone", "fill 6 79 0 6 79 0 stone",
                "key H", "tick 2", "frame");
        // Worked columns: a plant at 64 under stone at 66 counts toward a two-block gap, so
        // yellow; a bottom slab at 65 leaves one block, green; a slab at 64 is solid, so the gap
        // is 65 alone, green and boxed at 65; at x 6 the gaps 80-95 and 64-78 are 16 and 15
        // blocks, both red, which makes five boxes.
        assertHas(out, "box 0.015 64.003 0.015 to 0.985 64.006 0.985 FFFF00", "box 2.015 64.003 0.015 to 2.985 64.006 0.985 00FF00",
                "box 4.015 65.003 0.015 to 4.985 65.006 0.985 00FF00", "box 6.015 80.003 0.015 to 6.985 80.006 0.985 FF0000",
                "box 6.015 64.003 0.015 to 6.985 64.006 0.985 FF0000", "5 boxes");
    }

    @Test
    void crosshairColumnIsRedoneEveryTick() {
        Host host = fresh("fabric");
        // Both new stones are placed after 40 ticks; with the crosshair on 20,70,20 a single tick
        // adds only that column's box, not the one at -20,-20.
        String out = run(host, "key H", "tick 40", "fill 20 70 20 20 70 20 stone", "fill -20 70 -20 -20 70 -20 stone", "look 20 70 20", "tick", "frame");
        assertHas(out, "box 20.015 64.003 20.015", "1 boxes");
    }

    @Test
    void scanKeepsToTheCircleAndRestartsOnlyAfterMovingEightBlocks() {
        Host host = fresh("fabric");
        // With radius 5 from the player's block, offset 3,4 is exactly 5 away and kept, 4,4 is
        // about 5.66 and dropped, and 12,0 is far out.
        String out = run(host, "/blockscope radius 5", "fill 3 70 4 4 70 4 stone", "fill 12 70 0 12 70 0 stone", "key H", "tick 3", "frame");
        assertHas(out, "box 3.015 64.003 4.015", "1 boxes");
        // A 7-block move does not restart the scan, so the stone at 12 stays unmarked; an 8-block
        // move restarts it and the column is found.
        assertHas(run(host, "tp 7.5 64 0.5", "tick 3", "frame"), "0 boxes");
        assertHas(run(host, "tp 8.5 64 0.5", "tick 3", "frame"), "box 12.015 64.003 0.015");
    }

    @Test
    void leavingTheWorldTurnsTheOverlayOff() {
        Host host = fresh("fabric");
        run(host, "key H");
        // Rejoining leaves the old world with a tick in between, which must switch the mode back
        // off.
        host.join();
        assertHas(run(host, "/blockscope"), "mode off");
    }

    @Test
    void settingsLoaderClampsOutOfRangeValuesAndKeepsDefaultsForGarbledOnes() throws IOException {
        Path game = Play.temporary();
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/blockscope.properties"),
                "radius=900\nvertical=0\nheatmap=yes\nheatmapScale=abc\ncolor=12345\ninverseColor=abcdef\nfootprint=TRUE\n");
        BlockScopeSettings settings = new BlockScopeSettings();
        settings.loadIfNeeded(new Minecraft(game.toFile()));
        // Worked load: radius 900 clamps to 512 and vertical 0 to 1; heatmap "yes" reads as false
        // while "TRUE" reads as true; scale "abc" and the five-digit colour keep their defaults 32
        // and ff591a; the missing overhead stays false.
        assertEquals("512 1 false 32 ff591a abcdef true false", describe(settings));
    }

    @Test
    void footprintFindsSlabTopsAndFluidSurfacesWithinTheTolerance() {
        Host host = fresh("fabric");
        // A bottom slab's top is 64.5, so the footprint sits at 64.512, the same 0.012 lift used
        // on full blocks.
        assertHas(run(host, "/blockscope footprint on", "fill 0 64 0 0 64 0 bottom_slab", "tp 0.5 64.5 0.5", "frame"), "box 0.010 64.512 0.010");
        // Feet 0.015 below a top slab's top still count as standing on it (65.012); at 0.03 below,
        // the floor at 64 is used instead.
        assertHas(run(host, "fill 0 64 0 0 64 0 top_slab", "tp 0.5 64.985 0.5", "tick", "frame"), "box 0.010 65.012 0.010");
        assertHas(run(host, "tp 0.5 64.97 0.5", "tick", "frame"), "box 0.010 64.012 0.010");
        // Inside water the marker sits at 63.901, which is 0.012 above 63.889, the fluid surface
        // found in block 63; lava gives the same height.
        assertHas(run(host, "fill 0 63 0 0 64 0 water", "tp 0.5 64 0.5", "tick", "frame"), "box 0.010 63.901 0.010");
        assertHas(run(host, "fill 0 63 0 0 64 0 lava", "tick", "frame"), "box 0.010 63.901 0.010");
    }

    @Test
    void overheadFindsTheFirstShapeNotBelowTheHead() {
        Host host = fresh("fabric");
        // The marker goes 0.015 under the lowest face above the head: a top slab at 66 starts at
        // 66.5, giving 66.485.
        assertHas(run(host, "/blockscope overhead on", "fill 0 66 0 0 66 0 top_slab", "fill 0 70 0 0 70 0 stone", "frame"), "box 0.010 66.485 0.010");
        // A bottom slab at 66 starts at 66.0 and counts at feet 64.21 (65.985), but at 64.25 its
        // underside no longer counts as above the head, so the stone at 70 is used.
        assertHas(run(host, "fill 0 66 0 0 66 0 bottom_slab", "tp 0.5 64.21 0.5", "tick", "frame"), "box 0.010 65.985 0.010");
        assertHas(run(host, "tp 0.5 64.25 0.5", "tick", "frame"), "box 0.010 69.985 0.010");
    }

    @Test
    void configScreenRefusesBadFieldsWarnsAboveSixtyFourAndRescansOnlyForTheVolume() {
        Host host = fresh("fabric");
        run(host, "fill 0 70 0 0 70 0 stone", "key H");
        // Each bad field keeps the screen open after Done and shows the message: an empty radius,
        // a non-hex colour, scale 300 over 256, vertical 0 under 1.
        for (String bad : new String[] {"type 1 ", "type 4 ABC", "type 3 300", "type 2 0"}) {
            String out = run(host, "mods", bad, "click Done", "screen", "esc");
            assertHas(out, "screen: BlockScope settings", "text: Invalid: radius and vertical 1-512, scale 2-256, colours six hex digits.");
        }
        // None of the refused edits reached the file.
        assertEquals("32 64 32 FF591A", setting("radius") + " " + setting("vertical") + " " + setting("heatmapScale") + " " + setting("color"));
        // The warning shows as soon as 65 is typed, before Done.
        assertHas(run(host, "mods", "type 2 65", "screen", "esc"), "text: Radius or vertical over 64 can slow the game down.");
        // A colour change keeps the existing scan, so there is still one box, while a radius
        // change restarts it, so the next frame is empty.
        assertHas(run(host, "mods", "type 4 000000", "click Done", "frame"), "1 boxes");
        assertHas(run(host, "mods", "type 1 31", "click Done", "frame"), "0 boxes");
        // A valid Done closes the screen.
        assertFalse(run(host, "screen").contains("screen:"));
    }
}
