// Stand-in for Forge's ModLoadingContext (loader not served here): the extension points mods register.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    /**
     * One global instance; Forge's get returns the current loading mod's context.
     */
    public static ModLoadingContext get() { return INSTANCE; }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> supplier) { extensions.put(point, supplier); }

    @SuppressWarnings("unchecked")
    public <T> T extension(Class<T> point) {
        Supplier<?> supplier = extensions.get(point);
        return supplier == null ? null : (T) supplier.get();
    }
}
