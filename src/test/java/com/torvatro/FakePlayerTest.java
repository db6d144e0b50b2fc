/*
 * Checks the ambush: a copy of another online player appears, stares at the player, leaves if
 * unseen, and charges when looked at. The game runs on a server world, and the copy is found
 * through Game.fake by its negative id.
 */
package com.torvatro;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FakePlayerTest {
    @Test
    void copyOfAnotherOnlinePlayerStaresThenChargesWhenLookedAt(@TempDir Path dir) throws Exception {
        Game game = new Game(dir, Game.only("fakePlayerAmbush"), "--world", "server");
        // This is the case with no other online player. In 100 ticks, no line may show a negative
        // id.
        assertFalse(game.run("look 0 -90", "tick 100").contains("#-"));
        game.run("join Bob 50 64 50");
        game.tickUntil("\\+ player 'Bob' #-", 100);
        // In 321 ticks without being looked at, the copy is expected to go.
        assertTrue(game.run("tick 321").contains("- player 'Bob' #-"), "left unseen after staring");

        game.tickUntil("\\+ player 'Bob' #-", 100);
        Entity fake = Game.fake("Bob");
        game.lookAt(fake.getEyePosition());
        String out = game.tickUntil("entity.enderman.scream", 40);
        assertTrue(out.contains("[hud] fill") && out.contains("- player 'Bob' #-"), out);
        // After the scream, the copy must be within 1.35 blocks of the player.
        assertTrue(fake.position().distanceTo(Game.player().position()) <= 1.35);
    }
}
