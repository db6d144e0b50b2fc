/*
 * Checks the event scheduling: when an event starts, that a repeat start is suppressed, pausing,
 * turning the mod off, removing an event that fails and cancelling on quit. Starts are spotted
 * through the "Started horror event" and failure log lines, which the debugLogs setting enables.
 */
package com.torvatro;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectorTest {
    @Test
    void eventStartsAfterItsCooldownOncePerIdAndNotWhilePausedOrDisabled(@TempDir Path dir) throws Exception {
        Game game = new Game(dir, Game.only("ambientDread", "\"debugLogs\":true"));
        // With a 20-tick delay, nothing may start during the first 20 ticks, and the start must
        // come on tick 21.
        assertFalse(game.run("tick 20").contains("Started horror event"));
        assertTrue(game.run("tick").contains("Started horror event ambient"));
        // "pause" opens the pause screen. Minecraft.isPaused counts that as paused only for an
        // unpublished singleplayer world.
        game.run("pause");
        assertFalse(game.run("tick 100").contains("[sound]"));
        game.run("esc");
        String out = game.run("tick 500");
        assertTrue(out.contains("[sound]"));
        // Sounds come back after "esc", but within 500 ticks the running event must not be
        // reported as started a second time.
        assertFalse(out.contains("Started horror event"));

        game = new Game(dir, Game.only("ambientDread", "\"enabled\":false"));
        assertFalse(game.run("tick 200").contains("[sound]"));
    }

    @Test
    void aFailingEventIsRemovedAndOthersStillStart(@TempDir Path dir) throws Exception {
        Game game = new Game(dir, Game.only("ambientDread", "\"debugLogs\":true"));
        // The level is replaced with one whose playLocalSound throws, so every attempt at an
        // ambient sound fails.
        Minecraft.getInstance().level = new ClientLevel(new HashMap<>()) {
            @Override
            public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
                throw new IllegalStateException("no sound device");
            }
        };
        String out = game.run("tick 200");
        int failures = Game.count(out, "Horror event failed; removing it");
        int starts = Game.count(out, "Started horror event ambient");
        // At least two failures are needed. Starts may be ahead of failures by at most one, which
        // allows for the last start before its first sound.
        assertTrue(failures >= 2 && starts - failures <= 1 && starts >= failures, out);
    }

    @Test
    void leavingTheWorldCancelsEvents(@TempDir Path dir) throws Exception {
        Game game = new Game(dir, Game.only("stalker"));
        game.tickUntil("\\+ player 'Stalker'", 100);
        // quit() returns what the game printed while shutting down, and that has to include the
        // stalker being removed.
        assertTrue(game.quit().contains("- player 'Stalker'"));
    }
}
