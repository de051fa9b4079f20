// Stand-in for Minecraft 1.12.2's GuiScreen: a screen with buttons, drawn into the stand-in's Canvas;
// the stand-in game feeds it keys, clicks and wheel turns through the public standin* entry points.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    public FontRenderer field_146289_q;
    public List<GuiButton> field_146292_n = new ArrayList<>();

    /** Opens the screen at the given scaled size. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) {
            button.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
        }
    }

    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            field_146297_k.func_147108_a(null);
        }
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) {
            return;
        }
        for (GuiButton button : field_146292_n) {
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                func_146284_a(button);
                return;
            }
        }
    }

    protected void func_146284_a(GuiButton button) throws IOException {
    }

    /**
     * Empty here; the game's version reads the pending mouse event and calls the click and release
     * handlers. Only subclasses that override it react to standinMouseWheel.
     */
    public void func_146274_d() throws IOException {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    public void func_73876_c() {
    }

    /** Darkens the screen behind the screen's own drawing. */
    public void func_146276_q_() {
        func_73733_a(0, 0, field_146294_l, field_146295_m, 0xC0101010, 0xD0101010);
    }

    /** A tooltip box beside (x, y), kept on the screen, one line per entry. */
    protected void drawHoveringText(List<String> textLines, int x, int y, FontRenderer font) {
        if (textLines.isEmpty()) {
            return;
        }
        int width = 0;
        for (String line : textLines) {
            width = Math.max(width, font.func_78256_a(line));
        }
        // Lines are 10 apart with no extra gap; the game's tooltip puts 2 more pixels under the
        // first line.
        int height = textLines.size() * 10 - 2;
        int left = Math.max(4, Math.min(x + 12, field_146294_l - width - 4));
        int top = Math.max(4, Math.min(y - 12, field_146295_m - height - 4));
        func_73734_a(left - 4, top - 4, left + width + 4, top + height + 4, 0xFF5028A0);
        func_73734_a(left - 3, top - 3, left + width + 3, top + height + 3, 0xF0100010);
        for (int i = 0; i < textLines.size(); i++) {
            font.func_175063_a(textLines.get(i), left, top + i * 10, 0xFFFFFFFF);
        }
    }

    public void standinKeyTyped(char typedChar, int keyCode) throws IOException {
        func_73869_a(typedChar, keyCode);
    }

    /** The game draws the screen every frame, so a frame at the pointer comes before the click. */
    public void standinMouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        func_73863_a(mouseX, mouseY, 1.0F);
        func_73864_a(mouseX, mouseY, mouseButton);
    }

    public void standinMouseWheel(int dWheel) throws IOException {
        Mouse.standinSetEventDWheel(dWheel);
        try {
            func_146274_d();
        } finally {
            Mouse.standinSetEventDWheel(0);
        }
    }
}
