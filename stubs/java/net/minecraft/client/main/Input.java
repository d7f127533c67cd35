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

    private Input() {
    }

    /** Mouse position in the current screen's coordinates. */
    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    /** The button of the current mouse event, -1 for a move or scroll. */
    public static int getEventButton() {
        return button;
    }

    /** Whether the current mouse event presses its button. */
    public static boolean getEventButtonState() {
        return buttonState;
    }

    /** The scroll delta of the current mouse event. */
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
