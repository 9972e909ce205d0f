// Stand-in for Minecraft's MutableComponent (host not served here): text resolved from the mod's
// en_us.json, with appended parts; styles are ignored.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static Map<String, String> language;
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent m_130946_(String more) { return m_7220_(Component.m_237113_(more)); }
    /**
     * Styles are dropped here, unlike the game, which applies them to the component.
     */
    public MutableComponent m_130940_(ChatFormatting style) { return this; }
    public MutableComponent m_130944_(ChatFormatting... styles) { return this; }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : translate());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    private String translate() {
        String template = language().getOrDefault(key, key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        return String.format(Locale.ROOT, template, shown);
    }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        // Only the mod's own en_us.json and this one game key are known here, not the game's
        // language files.
        language = new HashMap<>(Map.of("gui.done", "Done"));
        try (InputStream in = MutableComponent.class.getResourceAsStream("/assets/blockscope/lang/en_us.json")) {
            if (in != null) language.putAll(new Gson().<Map<String, String>>fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }
}
