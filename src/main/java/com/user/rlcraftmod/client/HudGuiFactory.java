/*
 * Supplies Forge with the mod's config screen. hasConfigGui returns true, so the Config button is
 * enabled, and createConfigGui builds a HudConfigScreen with the calling screen as its parent.
 */
package com.user.rlcraftmod.client;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.IModGuiFactory;

/**
 * Named by the guiFactory string in RLCraftMod's @Mod annotation; Forge creates it by reflection, so
 * it needs the public no-argument constructor. The Mods list's Config button opens HudConfigScreen.
 */
public class HudGuiFactory implements IModGuiFactory {

    @Override
    public void initialize(Minecraft minecraftInstance) {
        // Nothing to set up.
    }

    @Override
    public boolean hasConfigGui() {
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        // A new screen is built on every call, so no screen state carries over from one opening to
        // the next.
        return new HudConfigScreen(parentScreen);
    }

    /**
     * No runtime option categories.
     */
    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
        return null;
    }
}
