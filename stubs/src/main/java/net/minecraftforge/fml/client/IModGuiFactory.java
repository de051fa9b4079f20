// Stand-in for Forge 1.12.2's IModGuiFactory: the class a mod names in @Mod(guiFactory = ...), which the
// loader creates to get the mod's config screen for the Mods list's Config button.
package net.minecraftforge.fml.client;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public interface IModGuiFactory {
    void initialize(Minecraft minecraftInstance);

    boolean hasConfigGui();

    GuiScreen createConfigGui(GuiScreen parentScreen);

    Set<RuntimeOptionCategoryElement> runtimeGuiCategories();

    /**
     * Empty here, while Forge's holds parent and child names.
     */
    class RuntimeOptionCategoryElement {
    }
}
