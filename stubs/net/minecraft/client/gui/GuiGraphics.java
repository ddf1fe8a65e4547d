// Stand-in for the game's renderer: keeps each string drawn with its position and colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final int width;
    private final int height;
    public final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Drawn(text, x, y, color));
    }

    public record Drawn(String text, int x, int y, int color) {
    }
}
