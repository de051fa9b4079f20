// Stand-in for Minecraft 1.12.2's FontRenderer: draws text with Java2D into the stand-in's Canvas and
// measures it with the same font. "§x" formatting codes are read, never drawn or measured.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;

import standin.Canvas;

public class FontRenderer {
    /** RGB of the colour codes §0 to §f. */
    private static final int[] CODE_COLORS = {
        0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };
    private static final float ASCENT = Canvas.font().getLineMetrics("Ag", Canvas.fontRenderContext()).getAscent();

    public int field_78288_b = 9;

    /** Draws text with its top-left at (x, y); returns the x where it ends. */
    public int func_78276_b(String text, int x, int y, int color) {
        return draw(text, x, y, color, false);
    }

    /** Like func_78276_b, over a darker copy one pixel down and right. */
    public int func_175063_a(String text, float x, float y, int color) {
        return draw(text, x, y, color, true);
    }

    public int func_78256_a(String text) {
        if (text == null) {
            return 0;
        }
        // Widths come from the Java2D font, not the game's glyph widths, so measured layouts
        // differ from the game's.
        return (int) Math.ceil(run(null, text, 0, 0, 0, false));
    }

    /** The longest start of the text that is at most width wide. */
    public String func_78269_a(String text, int width) {
        int end = 0;
        while (end < text.length() && func_78256_a(text.substring(0, end + 1)) <= width) {
            end++;
        }
        return text.substring(0, end);
    }

    private int draw(String text, float x, float y, int color, boolean shadow) {
        if (text == null) {
            return 0;
        }
        // Only a zero top byte counts as missing alpha here; the game checks the top six bits, so
        // alpha 1 to 3 comes out opaque there but nearly invisible here.
        if ((color >>> 24) == 0) {
            color |= 0xFF000000;
        }
        Graphics2D g = Canvas.graphics();
        if (shadow) {
            run(g, text, x + 1, y + 1, color, true);
        }
        return (int) Math.ceil(run(g, text, x, y, color, false)) + (shadow ? 1 : 0);
    }

    /** Draws (when g is not null) and measures the text one colour run at a time; returns the end x. */
    private float run(Graphics2D g, String text, float x, float y, int color, boolean shadow) {
        StringBuilder part = new StringBuilder();
        int current = color;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\u00a7') {
                part.append(c);
                continue;
            }
            x = flush(g, part, x, y, current, shadow);
            if (i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(i + 1));
                int index = "0123456789abcdef".indexOf(code);
                if (index >= 0) {
                    current = (color & 0xFF000000) | CODE_COLORS[index];
                } else if (code == 'r') {
                    current = color;
                }
                i++;
            }
        }
        return flush(g, part, x, y, current, shadow);
    }

    private float flush(Graphics2D g, StringBuilder part, float x, float y, int color, boolean shadow) {
        if (part.length() == 0) {
            return x;
        }
        String s = part.toString();
        part.setLength(0);
        if (g != null) {
            int argb = shadow ? (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2) : color;
            g.setColor(new Color(argb, true));
            g.drawString(s, x, y + ASCENT);
        }
        return x + (float) Canvas.font().getStringBounds(s, Canvas.fontRenderContext()).getWidth();
    }
}
