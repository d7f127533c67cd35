// Stand-in for LWJGL's Mouse: the wheel delta of the input event the game stand-in is handling (see README).
package org.lwjgl.input;

import net.minecraft.client.main.Input;

public final class Mouse {
    public static int getEventDWheel() {
        return Input.getEventDWheel();
    }
}
