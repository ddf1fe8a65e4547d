// Stand-in for the game's options: the HUD toggle and the default key bindings.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public boolean hideGui;
    // The attack and use bindings sit on the mouse buttons.
    public final KeyMapping keyAttack = new KeyMapping(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    public final KeyMapping keyUse = new KeyMapping(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
    /**
     * The game's options hold more bindings than these, among them the hotbar slots and the drop
     * and swap-hand keys.
     */
    public final KeyMapping keyUp = new KeyMapping(GLFW.GLFW_KEY_W);
    public final KeyMapping keyDown = new KeyMapping(GLFW.GLFW_KEY_S);
    public final KeyMapping keyLeft = new KeyMapping(GLFW.GLFW_KEY_A);
    public final KeyMapping keyRight = new KeyMapping(GLFW.GLFW_KEY_D);
    public final KeyMapping keyJump = new KeyMapping(GLFW.GLFW_KEY_SPACE);
    public final KeyMapping keyShift = new KeyMapping(GLFW.GLFW_KEY_LEFT_SHIFT);
    public final KeyMapping keySprint = new KeyMapping(GLFW.GLFW_KEY_LEFT_CONTROL);
    public final KeyMapping keyInventory = new KeyMapping(GLFW.GLFW_KEY_E);
    public final KeyMapping keyChat = new KeyMapping(GLFW.GLFW_KEY_T);
    public final KeyMapping keyCommand = new KeyMapping(GLFW.GLFW_KEY_SLASH);
    public final KeyMapping keyPlayerList = new KeyMapping(GLFW.GLFW_KEY_TAB);
    public final KeyMapping keyScreenshot = new KeyMapping(GLFW.GLFW_KEY_F2);
    public final KeyMapping keyTogglePerspective = new KeyMapping(GLFW.GLFW_KEY_F5);
    public final KeyMapping keySmoothCamera = new KeyMapping(GLFW.GLFW_KEY_UNKNOWN);
    public final KeyMapping keyFullscreen = new KeyMapping(GLFW.GLFW_KEY_F11);
}
