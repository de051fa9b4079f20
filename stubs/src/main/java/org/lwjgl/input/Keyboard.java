// Stand-in for LWJGL 2's Keyboard: the key codes the mod and the stand-in game use, and the lookup of
// a key code by its name.
package org.lwjgl.input;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_E = 18;
    public static final int KEY_K = 37;
    public static final int KEY_UP = 200;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_DOWN = 208;

    /** The letter rows of the keyboard; each row's codes run on from its first code. */
    private static final String[] LETTER_ROWS = {"QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
    private static final int[] ROW_FIRST_CODES = {16, 30, 44};

    /** The key code for a name such as "K" or "ESCAPE", or 0 when there is no such key. */
    public static int getKeyIndex(String name) {
        switch (name) {
            case "ESCAPE":
                return KEY_ESCAPE;
            case "UP":
                return KEY_UP;
            case "DOWN":
                return KEY_DOWN;
            case "LEFT":
                return KEY_LEFT;
            case "RIGHT":
                return KEY_RIGHT;
            default:
                break;
        }
        // Only letters and the five names above are known; LWJGL also maps digits, F keys and
        // more, which give 0 here.
        if (name.length() == 1) {
            for (int row = 0; row < LETTER_ROWS.length; row++) {
                int index = LETTER_ROWS[row].indexOf(name.charAt(0));
                if (index >= 0) {
                    return ROW_FIRST_CODES[row] + index;
                }
            }
        }
        return 0;
    }
}
