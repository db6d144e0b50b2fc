/*
 * Checks the stalker: it spawns only at a low light level, creeps closer, vanishes when looked at,
 * and frightens the player on reaching them. The effects checked for that moment are a scream, a
 * full-screen overlay, a camera shake in singleplayer, and an enderman with damage only in an
 * offline world where world changes are allowed. reachPlayer waits for the stalker, then moves the
 * player onto it and returns what that tick printed.
 */
package com.torvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StalkerTest {
    @Test
    void stalkerAppearsOnlyInTheDarkCreepsCloserAndVanishesWhenLookedAt(@TempDir Path dir) throws Exception {
        Game game = new Game(dir, Game.only("stalker"));
        // At light 15, nothing may appear in 100 ticks. At light 4, the stalker has to appear
        // within 100 ticks.
        assertFalse(game.run("light 15", "tick 100").contains("Stalker"));
        game.run("light 4");
        String out = game.tickUntil("\\+ player 'Stalker'", 100);
        // The line must end right after the path. GuiGraphicsExtractor.texture adds " (missing)"
        // when the texture is not in the mod's resources.
        assertTrue(out.contains("skin terrorcraft:textures/entity/stalker.png\n"), out);
        Entity stalker = Game.fake("Stalker");
        double far = stalker.position().distanceTo(Game.player().position());
        game.run("tick 100");
        // Within 100 ticks it must come more than 5 blocks closer. If it started close, being
        // within 2.6 blocks is enough: starting at 6 blocks, the bound is max(1, 2.6) = 2.6.
        assertTrue(stalker.position().distanceTo(Game.player().position()) < Math.max(far - 5.0, 2.6), "crept closer");
        game.lookAt(stalker.getEyePosition());
        assertTrue(game.run("tick").contains("- player 'Stalker'"));
    }

    @Test
    void reachingThePlayerScaresAndOnlyAnOfflineWorldWithChangesGetsAnEndermanAttack(@TempDir Path dir) throws Exception {
        // Each setup is a world type plus one config setting. Only "singleworldChanges" and
        // "jumpscareEnabled" take part in the expected results below.
        String[][] setups = {{"singleplayer", "\"debugLogs\":false"}, {"lan", "\"debugLogs\":false"},
            {"singleplayer", "\"singleworldChanges\":false"}, {"singleplayer", "\"jumpscareEnabled\":false"}};
        for (String[] setup : setups) {
            String out = reachPlayer(new Game(dir, Game.only("stalker", setup[1]), "--world", setup[0]));
            // The enderman and the lost health are expected only on singleplayer with world
            // changes left on.
            boolean physical = setup[0].equals("singleplayer") && !setup[1].contains("singleworldChanges");
            assertEquals(!setup[1].contains("jumpscareEnabled"), out.contains("entity.enderman.scream"), out);
            assertEquals(physical, out.contains("[server] + enderman"), out);
            // That means 16 health after the enderman attack and a full 20 otherwise.
            assertEquals(physical ? 16.0F : 20.0F, Game.player().getHealth());
        }
    }

    @Test
    void jumpscareShowsItsOverlayScreamsAndShakesOnlySingleplayerBackToTheLook(@TempDir Path dir) throws Exception {
        for (String world : List.of("singleplayer", "lan")) {
            Game game = new Game(dir, Game.only("stalker", "\"jumpscareVolume\":0.4"), "--world", world);
            String out = reachPlayer(game);
            // The overlay is opaque black over the whole 427x240 GUI, followed by the jumpscare
            // texture stretched over it.
            assertTrue(out.contains("[hud] fill 0,0 to 427,240 #FF000000; blit terrorcraft:textures/horror/jumpscare.png "
                    + "at 0,0 427x240 of 512x512\n"), out);
            assertEquals(0.4, Game.sounds(out).stream().filter(s -> s.id().endsWith("scream")).findFirst().orElseThrow().volume());
            game.run("tick");
            // One tick after reaching the player, the view must be turned away from yaw 0 and
            // pitch 0 only in singleplayer.
            assertEquals(world.equals("singleplayer"), Game.player().getYRot() != 0.0F || Game.player().getXRot() != 0.0F);
            // Counting from the reaching tick as tick 1, ticks 3 to 14 draw nothing on the HUD and
            // tick 15 prints "[hud] clear".
            assertFalse(game.run("tick 12").contains("[hud]"));
            assertTrue(game.run("tick").contains("[hud] clear"));
            game.run("tick 20");
            // After 20 more ticks, the look is back at 0 within 0.001 degrees.
            assertEquals(0.0F, Game.player().getYRot(), 1.0E-3F);
            assertEquals(0.0F, Game.player().getXRot(), 1.0E-3F);
        }

        Game game = new Game(dir, Game.only("stalker"));
        // A second scare comes before the first shake has ended. After 40 ticks, the look must
        // still settle back at 0.
        reachPlayer(game);
        reachPlayer(game);
        assertTrue(Game.player().getYRot() != 0.0F, "a second scare while the first still shakes");
        game.run("tick 40");
        assertEquals(0.0F, Game.player().getYRot(), 1.0E-3F);
        assertEquals(0.0F, Game.player().getXRot(), 1.0E-3F);
    }

    // Stands the player one block in front of the stalker, which is behind them
    private static String reachPlayer(Game game) {
        game.tickUntil("\\+ player 'Stalker'", 100);
        Vec3 at = Game.fake("Stalker").position();
        // The output of this single tick is returned.
        return game.run("tp " + at.x + " " + at.y + " " + (at.z + 1), "tick");
    }
}
