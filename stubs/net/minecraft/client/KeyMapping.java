// Stand-in for the game's key binding: one GLFW key code; an unbound mapping matches no key.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    private final int key;

    public KeyMapping(int key) {
        this.key = key;
    }

    public boolean matches(int key, int scanCode) {
        return key != GLFW.GLFW_KEY_UNKNOWN && key == this.key;
    }
}
