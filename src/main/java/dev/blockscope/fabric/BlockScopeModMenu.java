/*
 * Gives Mod Menu a factory that opens BlockScopeConfigScreen on the shared feature instance, above
 * the given parent screen.
 */
package dev.blockscope.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.blockscope.BlockScopeConfigScreen;

public final class BlockScopeModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new BlockScopeConfigScreen(parent, BlockScopeFabric.feature());
    }
}
