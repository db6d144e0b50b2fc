// Stand-in for Minecraft's client: the player, the level, the connection, the integrated server and the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    /**
     * This stub fixes the GUI at 427 by 240, unlike Minecraft, where the scaled GUI size follows
     * the window size and the GUI scale setting.
     */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private final IntegratedServer singleplayerServer;
    private final ClientPacketListener connection;

    public Minecraft(IntegratedServer singleplayerServer, ClientPacketListener connection) {
        this.singleplayerServer = singleplayerServer;
        this.connection = connection;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    // A pausing screen pauses only an unpublished singleplayer world
    public boolean isPaused() {
        return screen != null && screen.isPauseScreen() && singleplayerServer != null && !singleplayerServer.isPublished();
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen == null) {
            System.out.println("[screen] closed");
            return;
        }
        screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        GuiGraphicsExtractor gui = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        screen.extractRenderState(gui, 0, 0, 1.0F);
        System.out.println("[screen] " + screen.getTitle().getString());
        gui.drawn.forEach(line -> System.out.println("[screen]   " + line));
    }
}
