// Stand-in for Minecraft's GuiGraphicsExtractor: records what a screen or HUD element draws, one line each.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // A texture outside the game's own namespace must come from the mod's resources
    public static String texture(Identifier id) {
        boolean missing = !id.namespace().equals("minecraft")
                && GuiGraphicsExtractor.class.getResource("/assets/" + id.namespace() + "/" + id.path()) == null;
        return id + (missing ? " (missing)" : "");
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    /**
     * This stub draws nothing, and the recorded line leaves out the pipeline and the u, v offsets,
     * whereas Minecraft samples the texture starting at u, v.
     */
    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add("blit " + texture(texture) + " at " + x + "," + y + " " + width + "x" + height + " of " + textureWidth + "x" + textureHeight);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawn.add("text \"" + text.getString() + "\" centred at " + x + "," + y);
    }
}
