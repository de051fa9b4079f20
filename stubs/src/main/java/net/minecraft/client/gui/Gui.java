// Stand-in for Minecraft 1.12.2's Gui: filled rectangles, vertical gradients and shadowed text drawn
// into the stand-in's Canvas under the current matrix.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

import standin.Canvas;

public class Gui {
    /** Fills the rectangle between the two corners; the colour's top byte is its alpha. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        Graphics2D g = Canvas.graphics();
        if (g == null) {
            return;
        }
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top));
    }

    /** Fills the rectangle with a gradient from startColor at the top to endColor at the bottom. */
    protected void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) {
        Graphics2D g = Canvas.graphics();
        if (g == null) {
            return;
        }
        g.setPaint(new GradientPaint(0, top, new Color(startColor, true), 0, bottom, new Color(endColor, true)));
        g.fillRect(left, top, right - left, bottom - top);
    }

    public void func_73731_b(FontRenderer fontRenderer, String text, int x, int y, int color) {
        fontRenderer.func_175063_a(text, x, y, color);
    }

    public void func_73732_a(FontRenderer fontRenderer, String text, int centerX, int y, int color) {
        fontRenderer.func_175063_a(text, centerX - fontRenderer.func_78256_a(text) / 2, y, color);
    }
}
