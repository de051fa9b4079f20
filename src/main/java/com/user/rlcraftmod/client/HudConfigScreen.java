/*
 * Builds a Forge config GUI from HudConfig's three categories, and after the superclass's
 * func_146281_b runs, re-reads the config into HudConfig's static fields.
 */
package com.user.rlcraftmod.client;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.config.GuiConfig;

public class HudConfigScreen extends GuiConfig {

    public HudConfigScreen(GuiScreen parentScreen) {
        super(parentScreen, HudConfig.getConfigElements(), "slayer_ascendance", false, false,
                "Slayer Ascendance HUD Config");
    }

    @Override
    public void func_146281_b() {
        super.func_146281_b();
        HudConfig.sync();
    }
}
