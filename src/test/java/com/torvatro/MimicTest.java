/*
 * Checks the mimic: it copies an online player's name and head item, backs away when seen, comes
 * in from behind, and later turns into a zombie in singleplayer. It also checks the order of
 * sources for the copied name, and the recent-names cache kept in config/terrorcraft-friends.json.
 * mimicName starts a mimic-only game with the given arguments and returns the name printed for the
 * first zombie.
 */
package com.torvatro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MimicTest {
    @Test
    void mimicLurksFleesWhenSeenAmbushesFromBehindThenHuntsAsAZombieInSingleplayer(@TempDir Path dir) throws Exception {
        Game game = new Game(dir, Game.only("mimic"), "--world", "server");
        // Alex joins at 60, 64, 60 wearing a diamond helmet, and the copy must print as sneaking
        // with the same helmet.
        game.run("join Alex 60 64 60 head=minecraft:diamond_helmet");
        assertTrue(game.tickUntil("\\+ player 'Alex' #-", 100).contains("sneaking head=minecraft:diamond_helmet"));
        Entity mimic = Game.fake("Alex");
        double lurking = mimic.position().distanceTo(Game.player().position());
        game.lookAt(mimic.getEyePosition());
        // Looking at the copy must make it vanish within 200 ticks. The Entity kept from before
        // still holds the position where it vanished.
        game.tickUntil("- player 'Alex' #-", 200);
        Vec3 spot = mimic.position();
        // The vanishing point must be further away than the lurking distance measured first.
        assertTrue(spot.distanceTo(Game.player().position()) > lurking);
        assertEquals(64.0, spot.y, "vanishes on the ground");

        // The player is put 2 blocks towards -z from that spot, facing +z and then turned to yaw
        // 180, which faces -z. That leaves the spot behind them.
        game.run("tp " + spot.x + " " + spot.y + " " + (spot.z - 2), "look 0 0", "tick");
        String out = game.run("look 180 0", "tick");
        assertTrue(out.contains("entity.ghast.scream"), out);
        assertTrue(Game.fake("Alex").position().z > Game.player().position().z, "behind a player facing -z");

        // The second game shares the directory and has no config of its own, so it keeps the
        // mimic-only file and runs on the default world. The name and helmet must still be Alex's.
        out = new Game(dir, null).tickUntil("targets Player", 100);
        assertTrue(out.contains("[server] + zombie 'Alex'") && out.contains("head=minecraft:diamond_helmet"), out);
    }

    @Test
    void namesComeFromEssentialThenTheCacheThenOnlinePlayersThenFriend8(@TempDir Path dir) throws Exception {
        Path friends = Files.createDirectories(dir.resolve("config")).resolve("terrorcraft-friends.json");
        Files.writeString(friends, "{\"recentNames\":[\"Player\",\"Carl\"]}");
        // The friends list goes first, but only with the essential mod loaded. Player is passed
        // over, so Eve is chosen.
        assertEquals("Eve", mimicName(dir, true, "--mods", "essential", "--friends", "Player,Eve"));
        // Without the essential mod, "--friends" is not used and the cache gives Carl, Player
        // again being passed over.
        assertEquals("Carl", mimicName(dir, true, "--friends", "Eve"));
        Files.writeString(friends, "{ broken");
        // With the cache file unreadable, Dana is chosen, who is added as an online player inside
        // mimicName.
        assertEquals("Dana", mimicName(dir, true));
        // With none of these sources, the fixed name Friend8 is expected.
        assertEquals("Friend8", mimicName(dir, false));
    }

    @Test
    void observedPlayersGoToTheFrontOfACacheOfThirtyTwoNames(@TempDir Path dir) throws Exception {
        // Produces {"recentNames":["N0","N1",…,"N31"]}. The delimiter closes one quoted name and
        // opens the next.
        StringJoiner names = new StringJoiner("\",\"", "{\"recentNames\":[\"", "\"]}");
        IntStream.range(0, 32).forEach(i -> names.add("N" + i));
        Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("terrorcraft-friends.json"), names.toString());
        Game game = new Game(dir, Game.only("mimic", "\"stalkerEnabled\":true", "\"stalkerSpawnChance\":100",
                "\"stalkerMinDelayTicks\":20", "\"stalkerMaxDelayTicks\":20"), "--world", "server");
        // Zed joining is observed, and a stalker event, also enabled at 100, starts within 25
        // ticks.
        assertTrue(game.run("join Zed 60 64 60", "tick 25").contains("+ player 'Stalker'"));
        JsonArray cached = game.file("terrorcraft-friends.json").getAsJsonArray("recentNames");
        assertEquals(32, cached.size());
        assertEquals("Zed", cached.get(0).getAsString());
        // Zed is at the front and the list stays at 32 names. N0 to N30 move down one place, so
        // N31 is dropped.
        assertEquals("N30", cached.get(31).getAsString());
    }

    private static String mimicName(Path dir, boolean danaOnline, String... args) throws Exception {
        Game game = new Game(dir, Game.only("mimic"), args);
        if (danaOnline) {
            // Dana is added only after startup, right before the ticks that pick the name.
            Minecraft.getInstance().getConnection().getOnlinePlayers().add(new PlayerInfo(new GameProfile(UUID.randomUUID(), "Dana")));
        }
        Matcher zombie = Pattern.compile("\\+ zombie '(\\w+)'").matcher(game.tickUntil("\\+ zombie", 100));
        assertTrue(zombie.find());
        return zombie.group(1);
    }
}
