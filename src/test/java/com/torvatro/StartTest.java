/*
 * Checks startup and the mod's config: the config file is written, out-of-range values are
 * clamped, a broken file is replaced, and a failed save is logged. It also checks the Terror
 * Config screen reached from the pause menu and the message about voice chat support. Screens show
 * up as "[screen]" lines printed by Minecraft.setScreenAndShow, each widget being described by its
 * toString.
 */
package com.torvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void modStartsWritesItsConfigAndAddsThePauseMenuButton(@TempDir Path dir) throws Exception {
        String out = new Game(dir, null).run("pause");
        assertTrue(out.contains("TerrorCraft initialized"), out);
        assertTrue(Files.exists(dir.resolve("config/terrorcraft.json")));
        // The three spaces come from the "[screen]   " prefix in setScreenAndShow, and 'Button
        // "Terror Config"' from AbstractWidget.toString.
        assertTrue(out.contains("[screen]   Button \"Terror Config\""), out);
    }

    @Test
    void loadClampsOutOfRangeValuesReplacesABrokenFileAndWarnsWhenItCannotSave(@TempDir Path dir) throws Exception {
        // The expected values are 500 giving 100, -3 giving 1, a 5-tick minimum giving 20, a
        // 2-tick maximum giving 20, and a volume of 3 giving 1.0.
        Game game = new Game(dir, "{\"stalkerSpawnChance\":500,\"footstepsChance\":-3,\"footstepsMinDelayTicks\":5,"
                + "\"footstepsMaxDelayTicks\":2,\"jumpscareVolume\":3}");
        JsonObject saved = game.file("terrorcraft.json");
        assertEquals(100, saved.get("stalkerSpawnChance").getAsInt());
        assertEquals(1, saved.get("footstepsChance").getAsInt());
        assertEquals(20, saved.get("footstepsMinDelayTicks").getAsInt());
        assertEquals(20, saved.get("footstepsMaxDelayTicks").getAsInt());
        assertEquals(1.0, saved.get("jumpscareVolume").getAsDouble());

        game = new Game(dir, "{ broken");
        // The warning is printed while the game starts and is drained by run() with no commands.
        // The regenerated file has the default stalker chance of 35.
        assertTrue(game.run().contains("Failed to read terrorcraft.json; regenerating defaults"));
        assertEquals(35, game.file("terrorcraft.json").get("stalkerSpawnChance").getAsInt());

        Files.delete(dir.resolve("config/terrorcraft.json"));
        // Making the config path a directory means writing the file fails. The warning is expected
        // within the first tick.
        Files.createDirectory(dir.resolve("config/terrorcraft.json"));
        assertTrue(new Game(dir, null).run("tick").contains("Failed to save terrorcraft.json"));
    }

    @Test
    void terrorConfigSavesClampedChancesAndTogglesThenReturnsToThePauseMenu(@TempDir Path dir) throws Exception {
        Game game = new Game(dir, null);
        // 150 is clamped to 100, and "abc" leaves the mimic chance at 25. 0 becomes 1, and
        // clicking Jumpscares turns them off.
        game.run("pause", "click Terror Config", "type Stalker = 150", "type Mimic = abc", "type Footsteps = 0", "click Jumpscares");
        assertTrue(game.run("click Done").contains("[screen] Game Menu"));
        JsonObject saved = game.file("terrorcraft.json");
        assertEquals(100, saved.get("stalkerSpawnChance").getAsInt());
        assertEquals(25, saved.get("mimicSpawnChance").getAsInt());
        assertEquals(1, saved.get("footstepsChance").getAsInt());
        assertFalse(saved.get("jumpscareEnabled").getAsBoolean());

        game.run("click Terror Config", "type Ambient = 7");
        // Leaving with "esc" also returns to the Game Menu and saves the value typed before it.
        assertTrue(game.run("esc").contains("[screen] Game Menu"));
        assertEquals(7, game.file("terrorcraft.json").get("ambientDreadChance").getAsInt());
    }

    @Test
    void voiceStatusSaysWhetherAVoicechatModIsLoaded(@TempDir Path dir) throws Exception {
        assertTrue(new Game(dir, null, "--mods", "voicechat").run().contains("Voicechat mod detected"));
        assertTrue(new Game(dir, null).run().contains("no supported voicechat mod is currently loaded"));
        // "oice" matches both "Voicechat" and "voice", so no voice status line of any kind may be
        // printed.
        assertFalse(new Game(dir, "{\"voiceMimickingEnabled\":false}").run().contains("oice"));
    }
}
