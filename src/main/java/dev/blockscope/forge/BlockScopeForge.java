package dev.blockscope.forge;

import dev.blockscope.BlockScopeConfigScreen;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

// Forge mod class: registers the config screen behind the Mods list's config button.
@Mod("blockscope")
public final class BlockScopeForge {
    public BlockScopeForge() {
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (client, parent) -> new BlockScopeConfigScreen(parent, BlockScopeForgeClient.feature())));
    }
}
