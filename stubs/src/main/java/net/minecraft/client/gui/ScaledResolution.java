// Stand-in for Minecraft 1.12.2's ScaledResolution: the GUI scale for the display size (automatic
// setting: the largest factor that keeps the scaled screen at least 320x240).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public ScaledResolution(Minecraft mc) {
        int width = mc.field_71443_c;
        int height = mc.field_71440_d;
        int factor = 1;
        while (width / (factor + 1) >= 320 && height / (factor + 1) >= 240) {
            factor++;
        }
        scaleFactor = factor;
        scaledWidth = (width + factor - 1) / factor;
        scaledHeight = (height + factor - 1) / factor;
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }

    public int func_78325_e() {
        return scaleFactor;
    }
}
