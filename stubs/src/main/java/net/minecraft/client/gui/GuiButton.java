// Stand-in for Minecraft 1.12.2's GuiButton: a labelled box drawn into the stand-in's Canvas that
// reports whether a click landed on it.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
    public int field_146127_k;
    public int field_146128_h;
    public int field_146129_i;
    public int field_146120_f;
    public int field_146121_g;
    public String field_146126_j;
    public boolean field_146124_l = true;
    public boolean field_146125_m = true;

    public GuiButton(int id, int x, int y, String text) {
        this(id, x, y, 200, 20, text);
    }

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        field_146127_k = id;
        field_146128_h = x;
        field_146129_i = y;
        field_146120_f = width;
        field_146121_g = height;
        field_146126_j = text;
    }

    public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        if (!field_146125_m) {
            return;
        }
        boolean hovered = contains(mouseX, mouseY);
        // Flat fills stand in for the game's textured button; the three text colours match the
        // game's.
        int fill = !field_146124_l ? 0xFF2C2C2C : hovered ? 0xFF7080B8 : 0xFF6C6C6C;
        int textColor = !field_146124_l ? 0xFFA0A0A0 : hovered ? 0xFFFFFFA0 : 0xFFE0E0E0;
        int right = field_146128_h + field_146120_f;
        int bottom = field_146129_i + field_146121_g;
        func_73734_a(field_146128_h, field_146129_i, right, bottom, 0xFF000000);
        func_73734_a(field_146128_h + 1, field_146129_i + 1, right - 1, bottom - 1, fill);
        func_73732_a(mc.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2,
                field_146129_i + (field_146121_g - 8) / 2, textColor);
    }

    /** True when the button is enabled, visible and under the point. */
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return field_146124_l && field_146125_m && contains(mouseX, mouseY);
    }

    private boolean contains(int mouseX, int mouseY) {
        return mouseX >= field_146128_h && mouseX < field_146128_h + field_146120_f
                && mouseY >= field_146129_i && mouseY < field_146129_i + field_146121_g;
    }
}
