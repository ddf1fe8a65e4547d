// Stand-in for an open game screen (a menu or an inventory).
package net.minecraft.client.gui.screens;

public class Screen {
}
