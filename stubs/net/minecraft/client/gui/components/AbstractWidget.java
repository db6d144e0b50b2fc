// Stand-in for Minecraft's AbstractWidget: a caption and bounds on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void onPress() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " \"" + getMessage().getString() + "\" at " + x + "," + y + " " + width + "x" + height;
    }
}
