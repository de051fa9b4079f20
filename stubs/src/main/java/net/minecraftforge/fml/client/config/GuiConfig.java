// Stand-in for Forge 1.12.2's GuiConfig: one screen listing each category (a yellow line) and its
// properties ("  name = value"), top to bottom in as many columns as the screen height needs. Each
// boolean property is a button "name: value" that flips the property when clicked; the new value goes
// into the Property at once, which marks its Configuration changed for the mod to save. Done (or
// Escape) goes back to the parent screen.
package net.minecraftforge.fml.client.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

public class GuiConfig extends GuiScreen {
    private static final int ROW_HEIGHT = 9;
    private static final int TOP = 16;
    private static final int DONE_ID = 0;

    private final GuiScreen parentScreen;
    private final List<IConfigElement> configElements;
    private final String title;
    /** Categories and non-boolean properties, drawn as text at their row's position. */
    private final List<IConfigElement> textElements = new ArrayList<>();
    private final List<int[]> textPositions = new ArrayList<>();
    /** The boolean property of the button with id i + 1. */
    private final List<IConfigElement> buttonElements = new ArrayList<>();

    /**
     * The mod ID and both restart flags are ignored, whereas Forge keeps them to ask for a restart
     * and to name the mod in OnConfigChangedEvent.
     */
    public GuiConfig(GuiScreen parentScreen, List<IConfigElement> configElements, String modID,
            boolean allRequireWorldRestart, boolean allRequireMcRestart, String title) {
        this.parentScreen = parentScreen;
        this.configElements = configElements;
        this.title = title;
    }

    /** The button of the boolean property with this name, or null. */
    public GuiButton standinButtonFor(String propertyName) {
        for (GuiButton button : field_146292_n) {
            if (button.field_146127_k != DONE_ID
                    && buttonElements.get(button.field_146127_k - 1).getName().equals(propertyName)) {
                return button;
            }
        }
        return null;
    }

    @Override
    public void func_73866_w_() {
        textElements.clear();
        textPositions.clear();
        buttonElements.clear();
        List<IConfigElement> lines = new ArrayList<>();
        for (IConfigElement element : configElements) {
            lines.add(element);
            lines.addAll(element.getChildElements());
        }
        int perColumn = Math.max(1, (field_146295_m - 26 - TOP) / ROW_HEIGHT);
        int columns = Math.max(1, (lines.size() + perColumn - 1) / perColumn);
        int columnWidth = (field_146294_l - 8) / columns;
        for (int i = 0; i < lines.size(); i++) {
            IConfigElement element = lines.get(i);
            int x = 4 + (i / perColumn) * columnWidth;
            int y = TOP + (i % perColumn) * ROW_HEIGHT;
            if (element.isProperty() && element.get() instanceof Boolean) {
                buttonElements.add(element);
                field_146292_n.add(new GuiButton(buttonElements.size(), x + 8, y, columnWidth - 12, ROW_HEIGHT - 1,
                        buttonLabel(element)));
            } else {
                // Non-boolean properties are drawn as text and cannot be edited here, unlike
                // Forge's text and number fields.
                textElements.add(element);
                textPositions.add(new int[] {x, y});
            }
        }
        field_146292_n.add(new GuiButton(DONE_ID, field_146294_l / 2 - 100, field_146295_m - 24, "Done"));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73734_a(0, 0, field_146294_l, field_146295_m, 0xC0101010);
        func_73732_a(field_146289_q, title, field_146294_l / 2, 4, 0xFFFFFF);
        for (int i = 0; i < textElements.size(); i++) {
            IConfigElement element = textElements.get(i);
            int[] pos = textPositions.get(i);
            if (element.isProperty()) {
                func_73731_b(field_146289_q, "  " + element.getName() + " = " + element.get(), pos[0], pos[1], 0xE0E0E0);
            } else {
                func_73731_b(field_146289_q, element.getName(), pos[0], pos[1], 0xFFFF55);
            }
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        // Done only returns to the parent screen, whereas Forge's GuiConfig saves the edited
        // entries and posts OnConfigChangedEvent, which this stub never does.
        if (button.field_146127_k == DONE_ID) {
            field_146297_k.func_147108_a(parentScreen);
            return;
        }
        IConfigElement element = buttonElements.get(button.field_146127_k - 1);
        element.set(!(Boolean) element.get());
        button.field_146126_j = buttonLabel(element);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) {
            field_146297_k.func_147108_a(parentScreen);
        } else {
            super.func_73869_a(typedChar, keyCode);
        }
    }

    private static String buttonLabel(IConfigElement element) {
        return element.getName() + ": " + element.get();
    }
}
