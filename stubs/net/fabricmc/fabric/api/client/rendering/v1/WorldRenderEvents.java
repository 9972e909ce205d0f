// Stand-in for Fabric API's WorldRenderEvents (loader not served here).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = new Event<>();

    private WorldRenderEvents() { }

    public interface AfterTranslucent {
        void afterTranslucent(WorldRenderContext context);
    }
}
