/*
 * Test helper that drives a Host as a player would and reads back what it saves. Hosts are kept
 * per loader name in HOSTS and reused, because the mod's instances are static; fresh rejoins a
 * world and runs /blockscope reset, so each test begins from the defaults. run captures System.out
 * while lines execute, and setting reads one key from the properties file in the GAME directory,
 * which both loaders write to.
 */
package dev.blockscope;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import host.Host;

/** Drives the host example as a player would. The mod's instances are static, so each loader starts once. */
final class Play {
    /**
     * Created once per test run and used by both loader hosts, so their settings file is shared.
     */
    static final Path GAME = temporary();
    private static final Map<String, Host> HOSTS = new HashMap<>();

    private Play() { }

    static Path temporary() {
        try {
            return Files.createTempDirectory("blockscope");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The loader's game in a new flat world, with the default settings. */
    static Host fresh(String loader) {
        // Building a Host loads the mod, so a loader is only started the first time it is asked
        // for; a failure there surfaces as IllegalStateException.
        Host host = HOSTS.computeIfAbsent(loader, name -> {
            try {
                return new Host(name, GAME.toFile());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        host.join();
        run(host, "/blockscope reset");
        return host;
    }

    /** What the game prints for these lines. */
    static String run(Host host, String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured as UTF-8, and the real stream is restored in finally even if a line
        // throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) host.run(line);
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static Properties settingsFile(Path game) {
        Properties properties = new Properties();
        try (Reader in = Files.newBufferedReader(game.resolve("config/blockscope.properties"))) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    static String setting(String key) { return settingsFile(GAME).getProperty(key); }

    /**
     * Colours come out of Integer.toHexString in lower case without leading zeros, so 0x00BFFF
     * prints as bfff.
     */
    static String describe(BlockScopeSettings settings) {
        return settings.radius() + " " + settings.vertical() + " " + settings.heatmap() + " " + settings.heatmapScale() + " "
                + Integer.toHexString(settings.color()) + " " + Integer.toHexString(settings.inverseColor()) + " "
                + settings.footprint() + " " + settings.overhead();
    }

    static void assertHas(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), () -> "missing " + part + " in\n" + out);
    }
}
