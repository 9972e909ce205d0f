/*
 * Holds the eight client preferences, with field defaults that match resetDefaults().
 * loadIfNeeded() fixes the file path once and reads any stored values, clamping numbers and
 * ignoring malformed colours. Every setter and apply() then rewrites the whole file. Until
 * loadIfNeeded() has set the path, save() does nothing, so earlier changes live only in memory.
 */
package dev.blockscope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.client.Minecraft;

/** Mutable, immediately saved client preferences backed by a local properties file. */
public final class BlockScopeSettings {
    private int radius = 32;
    private int vertical = 64;
    private boolean heatmap = true;
    private int heatmapScale = 32;
    private int color = 0xFF591A;
    private int inverseColor = 0x00BFFF;
    private boolean footprint = false;
    private boolean overhead = false;
    /**
     * The file path doubles as the "already loaded" marker. It is null until loadIfNeeded()
     * succeeds in resolving it.
     */
    private Path file;

    public void loadIfNeeded(Minecraft client) {
        // The path is set before the existence check, so even with no file present, later saves
        // create it under config.
        if (file != null || client == null) return;
        file = client.f_91069_.toPath().resolve("config/blockscope.properties");
        if (!Files.isRegularFile(file)) return;

        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(file)) {
            properties.load(input);
            // A missing key passes null, and Integer.parseInt(null) throws NumberFormatException,
            // so the current value is kept. Stored values are clamped: 900 becomes 512 and 0
            // becomes 1.
            radius = clamp(parseInt(properties.getProperty("radius"), radius), 1, 512);
            vertical = clamp(parseInt(properties.getProperty("vertical"), vertical), 1, 512);
            // Boolean.parseBoolean yields true only for "true", ignoring case, so a stored "yes"
            // turns the heatmap off.
            heatmap = Boolean.parseBoolean(properties.getProperty("heatmap", "true"));
            footprint = Boolean.parseBoolean(properties.getProperty("footprint", "false"));
            overhead = Boolean.parseBoolean(properties.getProperty("overhead", "false"));
            heatmapScale = clamp(parseInt(properties.getProperty("heatmapScale"), heatmapScale), 2, 256);
            String storedColor = properties.getProperty("color", "FF591A");
            // A colour that is not exactly six hex digits is ignored, leaving the current value.
            if (storedColor.matches("(?i)[0-9a-f]{6}")) color = Integer.parseInt(storedColor, 16);
            String storedInverse = properties.getProperty("inverseColor", "00BFFF");
            if (storedInverse.matches("(?i)[0-9a-f]{6}")) inverseColor = Integer.parseInt(storedInverse, 16);
        } catch (IOException exception) {
            // Opening and loading the file are the only steps here that do I/O, and both come
            // before any field is assigned. A read failure therefore leaves every value at its
            // default.
            System.err.println("BlockScope: unable to read settings: " + exception.getMessage());
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Worked example: clamp(600, 1, 512) gives min(512, 600) = 512, then max(1, 512) = 512.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public int radius() { return radius; }
    public int vertical() { return vertical; }
    public boolean heatmap() { return heatmap; }
    public int heatmapScale() { return heatmapScale; }
    public int color() { return color; }
    public int inverseColor() { return inverseColor; }
    public boolean footprint() { return footprint; }
    public boolean overhead() { return overhead; }

    /**
     * Setters do not range-check; the command arguments and the config screen enforce the bounds.
     * Each setter rewrites the whole file.
     */
    public void setRadius(int value) { radius = value; save(); }
    public void setVertical(int value) { vertical = value; save(); }
    public void setHeatmap(boolean value) { heatmap = value; save(); }
    public void setHeatmapScale(int value) { heatmapScale = value; save(); }
    public void setColor(int value) { color = value; save(); }
    public void setInverseColor(int value) { inverseColor = value; save(); }
    public void setFootprint(boolean value) { footprint = value; save(); }
    public void setOverhead(boolean value) { overhead = value; save(); }

    /**
     * All eight values are assigned before a single save(), so the file is written once rather
     * than once per field.
     */
    public void apply(
        int radius,
        int vertical,
        boolean heatmap,
        int heatmapScale,
        int color,
        int inverseColor,
        boolean footprint,
        boolean overhead
    ) {
        this.radius = radius;
        this.vertical = vertical;
        this.heatmap = heatmap;
        this.heatmapScale = heatmapScale;
        this.color = color;
        this.inverseColor = inverseColor;
        this.footprint = footprint;
        this.overhead = overhead;
        save();
    }

    public void resetDefaults() {
        apply(32, 64, true, 32, 0xFF591A, 0x00BFFF, false, false);
    }

    /**
     * Writes every key in the format loadIfNeeded() reads back, with colours as six upper-case hex
     * digits. createDirectories makes the config folder on first save, and newOutputStream
     * truncates an existing file. Write errors are printed and the in-memory values are kept.
     */
    private void save() {
        if (file == null) return;
        Properties properties = new Properties();
        properties.setProperty("radius", Integer.toString(radius));
        properties.setProperty("vertical", Integer.toString(vertical));
        properties.setProperty("heatmap", Boolean.toString(heatmap));
        properties.setProperty("heatmapScale", Integer.toString(heatmapScale));
        properties.setProperty("color", String.format("%06X", color));
        properties.setProperty("inverseColor", String.format("%06X", inverseColor));
        properties.setProperty("footprint", Boolean.toString(footprint));
        properties.setProperty("overhead", Boolean.toString(overhead));

        try {
            Files.createDirectories(file.getParent());
            try (OutputStream output = Files.newOutputStream(file)) {
                properties.store(output, "BlockScope client settings");
            }
        } catch (IOException exception) {
            System.err.println("BlockScope: unable to save settings: " + exception.getMessage());
        }
    }
}
