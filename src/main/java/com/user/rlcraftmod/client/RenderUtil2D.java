/*
 * Thin wrappers that the HUD calls to draw text and filled boxes in screen coordinates, over the
 * vanilla font renderer and the Gui rectangle fill.
 */
package com.user.rlcraftmod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;

/**
 * Screen-space drawing helpers shared by the HUD. Colors are ARGB; the top byte is the alpha.
 */
final class RenderUtil2D {

    private RenderUtil2D() {}

    /**
     * Draws text at (x, y) scaled by scale. Null or empty text draws nothing. The shadow follows
     * HudConfig.showTextShadow, and is left out below HudConfig.shadowScaleThreshold.
     */
    static void drawSafeString(String text, int x, int y, float scale, int argb) {
        if (text == null || text.isEmpty()) return;
        FontRenderer fr = Minecraft.func_71410_x().field_71466_p;
        // Shadow needs both the config switch on and a scale at or above the threshold. For
        // example, with a threshold of 0.75, a scale of 0.5 draws plain text even when shadows are
        // enabled.
        boolean shadow = HudConfig.showTextShadow && scale >= HudConfig.shadowScaleThreshold;
        GlStateManager.func_179094_E();
        // The call in finally runs even if drawing throws, so the state set up by the call before
        // try is always undone and this text's offset and scale never reach later HUD drawing.
        try {
            // Text is then drawn at 0,0, so the scale grows the text away from (x, y) instead of
            // also scaling its position.
            GlStateManager.func_179109_b(x, y, 0.0F);
            GlStateManager.func_179152_a(scale, scale, 1.0F);
            if (shadow) {
                fr.func_175063_a(text, 0.0F, 0.0F, argb);
            } else {
                fr.func_78276_b(text, 0, 0, argb);
            }
        } finally {
            GlStateManager.func_179121_F();
        }
    }

    /** Filled box, as Gui.drawRect. */
    static void drawRect(int left, int top, int right, int bottom, int argb) {
        Gui.func_73734_a(left, top, right, bottom, argb);
    }

    /** 1-pixel outline just inside the box. */
    static void drawRectBorder(int left, int top, int right, int bottom, int argb) {
        // Four strips: full-width top and bottom rows, then left and right columns only between
        // them. No corner pixel is painted twice, which matters with a translucent alpha.
        Gui.func_73734_a(left, top, right, top + 1, argb);
        Gui.func_73734_a(left, bottom - 1, right, bottom, argb);
        Gui.func_73734_a(left, top + 1, left + 1, bottom - 1, argb);
        Gui.func_73734_a(right - 1, top + 1, right, bottom - 1, argb);
    }
}
