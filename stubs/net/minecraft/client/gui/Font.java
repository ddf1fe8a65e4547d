// Stand-in for the game's font: a fixed advance of 6 px per character.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
