/*
 * Client entry point that builds the shared horror director from the loaded config, registers
 * modules with it and runs it once at the end of every client tick. It also adds a config button
 * to the pause menu. The director is kept in a static field so that the button callback and other
 * code can reach it through director().
 */
package com.torvatro;

import com.torvatro.config.HorrorConfig;
import com.torvatro.config.TerrorConfigScreen;
import com.torvatro.core.HorrorDirector;
import com.torvatro.core.HorrorModuleLoader;
import com.torvatro.voice.VoiceMimicHook;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;

public final class TorvaTroClient implements ClientModInitializer {
    private static HorrorDirector director;

    @Override
    public void onInitializeClient() {
        HorrorConfig config = HorrorConfig.load();
        director = new HorrorDirector(config);
        HorrorModuleLoader.registerKnownModules(director);
        // The director is created and given its modules before this hook is registered, so the
        // first tick always sees a fully set-up director.
        ClientTickEvents.END_CLIENT_TICK.register(director::tick);
        VoiceMimicHook.logStatus(config);
        registerPauseMenuButton();
    }

    private static void registerPauseMenuButton() {
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            // AFTER_INIT fires for every screen, so every screen except the pause menu is skipped;
            // the null check also skips any pause screen opened before client init has run.
            if (!(screen instanceof PauseScreen) || director == null) return;

            Button button = Button.builder(
                    Component.literal("Terror Config"),
                    pressed -> client.setScreenAndShow(new TerrorConfigScreen(screen, director.config()))
            ).bounds(width / 2 + 104, height / 4 + 72, 110, 20).build();

            Screens.getWidgets(screen).add(button);
        });
    }

    public static HorrorDirector director() {
        return director;
    }
}
