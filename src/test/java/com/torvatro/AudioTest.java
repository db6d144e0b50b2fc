/*
 * Checks the three sound events (footsteps, mining and ambient dread) by driving the game with
 * text commands and reading the printed lines. Each game is built with Game.only, so just the
 * event under test is enabled, at a chance of 100 and with both delays at 20 ticks. Sound
 * positions come from the "[sound]" lines, which Game.sounds parses. Block breaks are counted from
 * the "[server] block broken" lines. Two of the tests start a second game in the same directory,
 * and that game takes over the captured output.
 */
package com.torvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AudioTest {
    @Test
    void footstepsFollowAWalkingPlayerAndStopWhenSeenStillOrNearOthers(@TempDir Path dir) throws Exception {
        Game game = new Game(dir, Game.only("footsteps"));
        game.run("walk 0.2");
        // tickUntil runs up to 100 single ticks until some line contains ".step ". The first
        // parsed sound is taken as the footstep origin.
        Vec3 origin = Game.sounds(game.tickUntil("\\.step ", 100)).get(0).pos();
        // The assertion message treats "walk 0.2" as walking towards +z, so the step has to sound
        // more than 2.5 blocks behind the player in z.
        assertTrue(origin.z < Game.player().position().z - 2.5, "well behind a player walking towards +z");

        game.lookAt(origin);
        // This works only if the printed position text is the same as Vec3.toString of the parsed
        // origin. Once the player has looked at it, no later sound may come from that exact point.
        assertFalse(game.run("tick 100").contains(origin.toString()));
        game.run("walk 0");
        assertFalse(game.run("tick 100").contains(".step "));

        Vec3 at = Game.player().position();
        // The player looks along +z and another player, Bob, joins 3 blocks ahead of them in z at
        // height 64. The player then walks again, and no step may sound while Bob is that close.
        game.run("look 0 0", "join Bob " + at.x + " 64 " + (at.z + 3), "walk 0.2");
        assertFalse(game.run("tick 60").contains(".step "));

        // The ambush event is enabled as well, with a fixed 20-tick delay, on a server world. This
        // gives a copy of Bob, with a negative id, next to the footsteps.
        game = new Game(dir, Game.only("footsteps", "\"fakePlayerAmbushEnabled\":true", "\"fakePlayerAmbushChance\":100",
                "\"fakePlayerAmbushMinDelayTicks\":20", "\"fakePlayerAmbushMaxDelayTicks\":20"), "--world", "server");
        game.run("join Bob 50 64 50", "walk 0.1", "tick 20");
        // "#-" matches an id printed with a minus sign, which is how the copy shows up.
        assertTrue(game.run("tick").contains("+ player 'Bob' #-"));
        assertTrue(game.run("tick 14").contains(".step "), "the mod's own copy of Bob is no player near");
    }

    @Test
    void miningComesCloserThenBreaksTwoBlocksInSingleplayer(@TempDir Path dir) throws Exception {
        Game game = new Game(dir, Game.only("mining"));
        String out = game.tickUntil("\\.break ", 400);
        // Only sounds whose id ends in ".hit" are kept, so break sounds don't count.
        List<Game.Sound> hits = Game.sounds(out).stream().filter(sound -> sound.id().endsWith(".hit")).toList();
        assertTrue(hits.size() >= 3, out);
        // Each hit must be strictly nearer to the player than the one before it. With three hits
        // at 12, 9 and 6 blocks, both comparisons pass.
        for (int i = 1; i < hits.size(); i++) {
            Vec3 player = Game.player().position();
            assertTrue(hits.get(i).pos().distanceTo(player) < hits.get(i - 1).pos().distanceTo(player), out);
        }
        // Exactly two breaks are expected, counted as literal text by Game.count.
        assertEquals(2, Game.count(out, "[server] block broken"), out);
    }

    @Test
    void miningBreaksNothingOnAServerOrWithBlockBreakingOff(@TempDir Path dir) throws Exception {
        // setup[0] is an extra config setting and the rest are launch arguments. For the second
        // setup, subList(1, 1) is empty, so that game starts on the default world.
        for (String[] setup : List.of(new String[] {"\"debugLogs\":false", "--world", "server"}, new String[] {"\"singleplayerBlockBreaking\":false"})) {
            Game game = new Game(dir, Game.only("mining", setup[0]), List.of(setup).subList(1, setup.length).toArray(String[]::new));
            assertFalse(game.tickUntil("\\.break ", 400).contains("block broken"));
        }
    }

    @Test
    void ambientDreadSoundsAroundThePlayerUntilItEnds(@TempDir Path dir) throws Exception {
        Game game = new Game(dir, Game.only("ambientDread", "\"debugLogs\":true"));
        // The 720 ticks are read as a single batch, so every sound of the event is checked.
        List<Game.Sound> sounds = Game.sounds(game.run("tick 720"));
        assertTrue(sounds.size() > 5);
        for (Game.Sound sound : sounds) {
            double distance = sound.pos().distanceTo(Game.player().position());
            // The 0.01 margin keeps positions printed at exactly 5 or 18 blocks inside the band of
            // 5 to 18 blocks.
            assertTrue(distance > 4.99 && distance < 18.01, sound.toString());
        }
        // Within the next 100 ticks, the event has to start again.
        assertTrue(game.run("tick 100").contains("Started horror event ambient"));
    }
}
