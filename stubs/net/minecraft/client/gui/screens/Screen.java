// Stand-in for Minecraft's Screen: initialised afresh each time it is shown, then Fabric's AFTER_INIT fires.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public final List<AbstractWidget> renderables = new ArrayList<>();
    public int width;
    public int height;
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        // A new Font on each init, where Minecraft's Screen takes the client's shared font.
        this.font = new Font();
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
        // Only AFTER_INIT fires here; Fabric also fires BEFORE_INIT ahead of init().
        ScreenEvents.AFTER_INIT.listeners().forEach(listener -> listener.afterInit(minecraft, this, width, height));
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.setScreenAndShow(null);
    }

    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float partialTick) {
        renderables.forEach(widget -> gui.drawn.add(widget.toString()));
    }
}
