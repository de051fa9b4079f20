// Stand-in for LWJGL 2's Mouse: the wheel turn of the mouse event being handled, set by the stand-in
// GuiScreen while it passes a scroll to the screen.
package org.lwjgl.input;

public class Mouse {
    private static int eventDWheel;

    /**
     * Last value set; LWJGL reads events.
     */
    public static int getEventDWheel() {
        return eventDWheel;
    }

    public static void standinSetEventDWheel(int dWheel) {
        eventDWheel = dWheel;
    }
}
