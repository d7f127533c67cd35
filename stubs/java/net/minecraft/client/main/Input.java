// Stand-in for LWJGL's Mouse and Keyboard event queues: the command loop sets the current input event here (see README).
package net.minecraft.client.main;

public final class Input {
    static int x;
    static int y;
    static int button = -1;
    static boolean buttonState;
    static int dWheel;
    static char character;
    static int key;
    static boolean shift;

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    /** -1 for a move or scroll */
    public static int getEventButton() {
        return button;
    }

    public static boolean getEventButtonState() {
        return buttonState;
    }

    public static int getEventDWheel() {
        return dWheel;
    }

    public static char getEventCharacter() {
        return character;
    }

    public static int getEventKey() {
        return key;
    }

    public static boolean isShiftDown() {
        return shift;
    }
}
