/*
 * Wires one shared CoveredBlocksFeature into the Fabric client. Four registered key bindings
 * toggle its modes at the end of each client tick, and then the feature's own tick runs. The same
 * instance goes to OverlayRenderer after translucent world rendering and to BlockScopeCommands for
 * the client command tree, and other code reaches it through feature().
 */
package dev.blockscope.fabric;

import dev.blockscope.BlockScopeCommands;
import dev.blockscope.CoveredBlocksFeature;
import dev.blockscope.OverlayRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

// Fabric client entrypoint: registers the overlay keybinds, tick handling, world rendering and
// client commands for the shared CoveredBlocksFeature.
public final class BlockScopeFabric implements ClientModInitializer {
    /**
     * Single static instance shared by the key handlers, the renderer, the commands and the config
     * screen, so a change made through any of them is seen by all.
     */
    private static final CoveredBlocksFeature COVERED = new CoveredBlocksFeature();

    public static CoveredBlocksFeature feature() {
        return COVERED;
    }

    @Override
    public void onInitializeClient() {
        // Each binding uses a GLFW key code (H, J, K or L) in the same category and is registered
        // once here, before the tick handler refers to it.
        class_304 coveredKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.blockscope.covered", class_3675.class_307.field_1668, GLFW.GLFW_KEY_H, "category.blockscope"));
        class_304 inverseKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.blockscope.open", class_3675.class_307.field_1668, GLFW.GLFW_KEY_J, "category.blockscope"));
        class_304 footprintKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.blockscope.footprint", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K, "category.blockscope"));
        class_304 overheadKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.blockscope.overhead", class_3675.class_307.field_1668, GLFW.GLFW_KEY_L, "category.blockscope"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Repeats while method_1436 returns true, so one tick can toggle more than once; when
            // field_1687 is null the loop still runs but no toggle happens.
            while (coveredKey.method_1436()) {
                if (client.field_1687 != null) {
                    COVERED.toggleCovered(client);
                }
            }
            while (inverseKey.method_1436()) {
                if (client.field_1687 != null) {
                    COVERED.toggleOpen(client);
                }
            }
            while (footprintKey.method_1436()) {
                if (client.field_1687 != null) {
                    COVERED.toggleFootprint(client);
                }
            }
            while (overheadKey.method_1436()) {
                if (client.field_1687 != null) {
                    COVERED.toggleOverhead(client);
                }
            }

            // Runs after all four key loops, so the feature's tick sees any toggles made in this
            // same tick.
            COVERED.tick(client);
        });
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> OverlayRenderer.render(
                context.matrixStack(),
                context.camera().method_19326(),
                context.frustum(),
                COVERED));

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(BlockScopeCommands.create(COVERED)));
    }
}
