/*
 * Client-side Forge wiring for the blockscope feature. One shared CoveredBlocksFeature is driven
 * by key bindings, a client command, ticks and rendering. Registration, on the mod bus, registers
 * the four key mappings. Events, on the Forge bus, registers the command built around the same
 * instance, polls the keys at the end of each client tick before ticking the feature, and draws
 * the overlay once per frame. Every path uses COVERED, so state changed by a key or command is
 * what tick and render see.
 */
package dev.blockscope.forge;

import com.mojang.blaze3d.platform.InputConstants;

import dev.blockscope.BlockScopeCommands;
import dev.blockscope.CoveredBlocksFeature;
import dev.blockscope.OverlayRenderer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

public final class BlockScopeForgeClient {
    /**
     * Single instance shared by keys, commands, tick and render; feature() hands the same object
     * to other code.
     */
    private static final CoveredBlocksFeature COVERED = new CoveredBlocksFeature();
    /**
     * Default keys are H, J, K and L, grouped under one category; each mapping is registered in
     * registerKeys below.
     */
    private static final KeyMapping COVERED_KEY = new KeyMapping("key.blockscope.covered", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, "category.blockscope");
    private static final KeyMapping INVERSE_KEY = new KeyMapping("key.blockscope.open", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, "category.blockscope");
    private static final KeyMapping FOOTPRINT_KEY = new KeyMapping("key.blockscope.footprint", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, "category.blockscope");
    private static final KeyMapping OVERHEAD_KEY = new KeyMapping("key.blockscope.overhead", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_L, "category.blockscope");
    public static CoveredBlocksFeature feature() { return COVERED; }

    private BlockScopeForgeClient() {}

    @Mod.EventBusSubscriber(modid = "blockscope", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(COVERED_KEY);
            event.register(INVERSE_KEY);
            event.register(FOOTPRINT_KEY);
            event.register(OVERHEAD_KEY);
        }
    }

    @Mod.EventBusSubscriber(modid = "blockscope", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Events {
        @SubscribeEvent
        public static void commands(RegisterClientCommandsEvent event) {
            event.getDispatcher().register(BlockScopeCommands.create(COVERED));
        }

        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent event) {
            // ClientTickEvent fires in both START and END phases, so returning on anything but END
            // runs key handling and the feature tick once per tick.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft client = Minecraft.m_91087_();
            // Each loop repeats while m_90859_ returns true. A null f_91073_ skips only that
            // toggle, not the loop. COVERED.tick still runs when f_91073_ is null.
            while (COVERED_KEY.m_90859_()) {
                if (client.f_91073_ != null) COVERED.toggleCovered(client);
            }
            while (INVERSE_KEY.m_90859_()) {
                if (client.f_91073_ != null) COVERED.toggleOpen(client);
            }
            while (FOOTPRINT_KEY.m_90859_()) {
                if (client.f_91073_ != null) COVERED.toggleFootprint(client);
            }
            while (OVERHEAD_KEY.m_90859_()) {
                if (client.f_91073_ != null) COVERED.toggleOverhead(client);
            }
            COVERED.tick(client);
        }

        @SubscribeEvent
        public static void render(RenderLevelStageEvent event) {
            // The event fires for many stages each frame; filtering to AFTER_TRANSLUCENT_BLOCKS
            // draws the overlay once, after translucent geometry.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
                OverlayRenderer.render(event.getPoseStack(), event.getCamera().m_90583_(), event.getFrustum(), COVERED);
            }
        }
    }
}
