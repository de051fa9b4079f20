// Stand-in for Forge 1.12.2's RenderGameOverlayEvent: Pre before each HUD element (cancelling hides it)
// and Text for the HUD's text pass.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
    public enum ElementType { ALL, HELMET, PORTAL, CROSSHAIRS, BOSSHEALTH, ARMOR, HEALTH, FOOD, AIR, HOTBAR, EXPERIENCE, TEXT, PLAYER_LIST, CHAT }

    private final ElementType type;

    public RenderGameOverlayEvent(ElementType type) { this.type = type; }

    public ElementType getType() { return type; }

    public static class Pre extends RenderGameOverlayEvent {
        public Pre(ElementType type) { super(type); }
    }

    /**
     * Forge's Text holds left and right lists of HUD lines, but this stub holds none.
     */
    public static class Text extends RenderGameOverlayEvent {
        public Text() { super(ElementType.TEXT); }
    }
}
