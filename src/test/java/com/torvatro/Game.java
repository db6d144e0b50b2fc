/*
 * Runs the game with the mod inside a JUnit test. The constructor writes the mod's config, sends
 * System.out and System.err into one buffer, and starts Main with the given directory as game
 * folder. run sends commands to Main and returns everything printed since the last drain, and
 * tickUntil builds on it one tick at a time. The static helpers read Minecraft.getInstance(), so
 * they refer to whichever client that currently holds, not to a particular Game.
 */
package com.torvatro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The stand-in game with the mod, started as its main class starts it, keeping what it prints. */
final class Game {
    /**
     * Maps each event name to its chance key. The keys also give the names for the "<name>Enabled"
     * flags written by only().
     */
    private static final Map<String, String> CHANCES = Map.of("footsteps", "footstepsChance",
            "mining", "blockMiningHallucinationChance", "ambientDread", "ambientDreadChance", "stalker", "stalkerSpawnChance",
            "mimic", "mimicSpawnChance", "fakePlayerAmbush", "fakePlayerAmbushChance");
    /**
     * The groups are the sound id, then x, y, z and the volume. The second token is skipped.
     */
    private static final Pattern SOUND = Pattern.compile("\\[sound] (\\S+) \\S+ at \\((\\S+), (\\S+), (\\S+)\\) volume (\\S+)");

    final Path dir;
    /**
     * Starting a later Game sends the output to that game's buffer, so an earlier Game's run() no
     * longer sees new lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Game(Path dir, String config, String... args) throws Exception {
        this.dir = dir;
        Files.createDirectories(dir.resolve("config"));
        // With a null config, a file written earlier in the same directory stays as it is.
        if (config != null) {
            Files.writeString(dir.resolve("config/terrorcraft.json"), config);
        }
        PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8);
        System.setOut(print);
        System.setErr(print);
        List<String> options = new ArrayList<>(List.of("--gameDir", dir.toString()));
        options.addAll(List.of(args));
        Main.start(options.toArray(String[]::new));
    }

    /** A config under which only that event runs, every time, 20 ticks after the last. */
    static String only(String event, String... settings) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        // only("mining") writes "miningEnabled":true and false for the other five events, then
        // "blockMiningHallucinationChance":100 with "miningMinDelayTicks" and
        // "miningMaxDelayTicks" both 20. Map.of has no fixed iteration order, so the order of the
        // fields varies.
        CHANCES.forEach((name, chance) -> json.add("\"" + name + "Enabled\":" + name.equals(event)));
        json.add("\"" + CHANCES.get(event) + "\":100").add("\"" + event + "MinDelayTicks\":20").add("\"" + event + "MaxDelayTicks\":20");
        // Extra settings are added after the generated ones and may repeat a key that is already
        // there.
        for (String setting : settings) {
            json.add(setting);
        }
        return json.toString();
    }

    /** Types the commands and returns what was printed since the last call. */
    String run(String... commands) {
        for (String command : commands) {
            Main.command(command);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        // Reset after reading, so each call returns only new output. run() with no commands simply
        // drains the buffer.
        out.reset();
        return printed;
    }

    String tickUntil(String regex, int maxTicks) {
        Pattern pattern = Pattern.compile(regex);
        StringBuilder printed = new StringBuilder();
        // The pattern is checked before each tick, so ticking stops as soon as it is found, after
        // at most maxTicks ticks. The search runs over the joined text, so a match may span ticks.
        for (int i = 0; i < maxTicks && !pattern.matcher(printed).find(); i++) {
            printed.append(run("tick"));
        }
        assertTrue(pattern.matcher(printed).find(), "no " + regex + " in " + maxTicks + " ticks:\n" + printed);
        return printed.toString();
    }

    String quit() {
        Main.quit();
        return run();
    }

    JsonObject file(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("config").resolve(name))).getAsJsonObject();
    }

    void lookAt(Vec3 target) {
        Vec3 d = target.subtract(player().getEyePosition());
        // Yaw is atan2(-dx, dz) and pitch is minus the elevation angle. For a target one block
        // towards +x at eye height, that gives "look -90.0 -0.0", and for a target straight up,
        // pitch is -90.
        run("look " + Math.toDegrees(Math.atan2(-d.x, d.z)) + " " + -Math.toDegrees(Math.atan2(d.y, Math.hypot(d.x, d.z))));
    }

    static LocalPlayer player() {
        return Minecraft.getInstance().player;
    }

    /** The copy of a player that the mod put in the client's world: it has a negative id. */
    static Entity fake(String name) {
        // Throws NoSuchElementException when no such copy is in the level.
        return Minecraft.getInstance().level.entities.stream()
                .filter(entity -> entity.getId() < 0 && entity.getName().getString().equals(name)).findFirst().orElseThrow();
    }

    static List<Sound> sounds(String printed) {
        List<Sound> sounds = new ArrayList<>();
        for (Matcher m = SOUND.matcher(printed); m.find(); ) {
            sounds.add(new Sound(m.group(1), new Vec3(Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)),
                    Double.parseDouble(m.group(4))), Double.parseDouble(m.group(5))));
        }
        return sounds;
    }

    static int count(String printed, String text) {
        // A limit of -1 keeps trailing empty pieces, so a match at the end still counts. "a x b x"
        // split on "x" gives 3 pieces, so the count is 2. Pattern.quote makes the text match
        // literally.
        return printed.split(Pattern.quote(text), -1).length - 1;
    }

    record Sound(String id, Vec3 pos, double volume) {
    }
}
