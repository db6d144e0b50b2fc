/*
 * Holds every tunable horror setting as public fields, read from and written back to
 * terrorcraft.json in the Fabric config directory as pretty-printed JSON through Gson. load()
 * always normalizes and saves before returning, so the file on disk is rewritten in its current
 * form on every start. normalize() keeps ranges valid, rollPercent() turns a stored percent into a
 * random yes/no, and callers that change fields are expected to call normalize() and then save().
 */
package com.torvatro.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.torvatro.TorvaTro;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.util.RandomSource;

public final class HorrorConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, so the config directory is fixed for the whole session.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("terrorcraft.json");

    public boolean enabled = true;
    public boolean debugLogs = false;
    public boolean singleworldChanges = true;
    public boolean singleplayerBlockBreaking = true;
    public boolean voiceMimickingEnabled = true;
    // Chances in percent, clamped to 1-100.
    public int stalkerSpawnChance = 35;
    public int mimicSpawnChance = 25;
    public int blockMiningHallucinationChance = 15;
    public int footstepsChance = 25;
    public int fakePlayerAmbushChance = 20;
    public int ambientDreadChance = 30;
    public boolean footstepsEnabled = true;
    public int footstepsMinDelayTicks = 240;
    public int footstepsMaxDelayTicks = 900;
    public boolean miningEnabled = true;
    public int miningMinDelayTicks = 400;
    public int miningMaxDelayTicks = 1400;
    public boolean stalkerEnabled = true;
    public int stalkerMinDelayTicks = 600;
    public int stalkerMaxDelayTicks = 2400;
    public int stalkerIgnoreTicksBeforeCloser = 120;
    /**
     * Kept between 1.2 and 6.0 by normalize().
     */
    public double stalkerJumpscareDistance = 2.2D;
    /**
     * A fraction from 0.0 to 1.0, not a percent.
     */
    public double easySpotChance = 0.30D;
    public boolean mimicEnabled = true;
    public int mimicMinDelayTicks = 900;
    public int mimicMaxDelayTicks = 3600;
    public boolean fakePlayerAmbushEnabled = true;
    public int fakePlayerAmbushMinDelayTicks = 1400;
    public int fakePlayerAmbushMaxDelayTicks = 4200;
    public boolean ambientDreadEnabled = true;
    public int ambientDreadMinDelayTicks = 500;
    public int ambientDreadMaxDelayTicks = 2200;
    public boolean jumpscareEnabled = true;
    public double jumpscareVolume = 1.0D;
    public int jumpscareShakeTicks = 30;

    public static HorrorConfig load() {
        HorrorConfig config = new HorrorConfig();
        // A missing file, unreadable text or malformed JSON all fall back to the defaults above;
        // when parsing fails the defaults then overwrite the bad file in the save below.
        if (Files.exists(PATH)) {
            try {
                // Gson builds the object through the no-arg constructor, so keys missing from the
                // JSON keep the initializer defaults; empty input makes Gson return null, which
                // the next line handles.
                HorrorConfig loaded = GSON.fromJson(Files.readString(PATH), HorrorConfig.class);
                if (loaded != null) config = loaded;
            } catch (IOException | JsonSyntaxException exception) {
                TorvaTro.LOGGER.warn("Failed to read terrorcraft.json; regenerating defaults", exception);
            }
        }
        // Normalizing before saving means hand-edited values that are out of range get corrected
        // in the file as well as in memory.
        config.normalize();
        config.save();
        return config;
    }

    public void save() {
        try {
            // The parent directory is created first so that writing works on a fresh install; an
            // IO failure is only logged and the in-memory values stay as they are.
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(this));
        } catch (IOException exception) {
            TorvaTro.LOGGER.warn("Failed to save terrorcraft.json", exception);
        }
    }

    /**
     * nextInt(100) yields 0 to 99, so a percent of 35 succeeds on 35 of the 100 values. Because of
     * the clamp, 0 behaves as 1% and anything above 100 behaves as 100%.
     */
    public boolean rollPercent(RandomSource random, int percent) {
        return random.nextInt(100) < clampPercent(percent);
    }

    /**
     * Each minimum delay is raised to at least 20 ticks before its maximum is compared with it, so
     * the maximum is never below the minimum. For example min 10 and max 5 become 20 and 20.
     */
    public void normalize() {
        footstepsMinDelayTicks = Math.max(20, footstepsMinDelayTicks);
        footstepsMaxDelayTicks = Math.max(footstepsMinDelayTicks, footstepsMaxDelayTicks);
        miningMinDelayTicks = Math.max(20, miningMinDelayTicks);
        miningMaxDelayTicks = Math.max(miningMinDelayTicks, miningMaxDelayTicks);
        stalkerMinDelayTicks = Math.max(20, stalkerMinDelayTicks);
        stalkerMaxDelayTicks = Math.max(stalkerMinDelayTicks, stalkerMaxDelayTicks);
        stalkerIgnoreTicksBeforeCloser = Math.max(20, stalkerIgnoreTicksBeforeCloser);
        stalkerJumpscareDistance = clamp(stalkerJumpscareDistance, 1.2D, 6.0D);
        easySpotChance = clamp(easySpotChance, 0.0D, 1.0D);
        mimicMinDelayTicks = Math.max(20, mimicMinDelayTicks);
        mimicMaxDelayTicks = Math.max(mimicMinDelayTicks, mimicMaxDelayTicks);
        fakePlayerAmbushMinDelayTicks = Math.max(20, fakePlayerAmbushMinDelayTicks);
        fakePlayerAmbushMaxDelayTicks = Math.max(fakePlayerAmbushMinDelayTicks, fakePlayerAmbushMaxDelayTicks);
        ambientDreadMinDelayTicks = Math.max(20, ambientDreadMinDelayTicks);
        ambientDreadMaxDelayTicks = Math.max(ambientDreadMinDelayTicks, ambientDreadMaxDelayTicks);
        jumpscareVolume = clamp(jumpscareVolume, 0.0D, 1.0D);
        // Negative shake lengths become 0; there is no upper limit.
        jumpscareShakeTicks = Math.max(0, jumpscareShakeTicks);
        stalkerSpawnChance = clampPercent(stalkerSpawnChance);
        mimicSpawnChance = clampPercent(mimicSpawnChance);
        blockMiningHallucinationChance = clampPercent(blockMiningHallucinationChance);
        footstepsChance = clampPercent(footstepsChance);
        fakePlayerAmbushChance = clampPercent(fakePlayerAmbushChance);
        ambientDreadChance = clampPercent(ambientDreadChance);
    }

    /**
     * The lower bound is 1, not 0, so a chance can never be turned fully off through this value.
     */
    public static int clampPercent(int value) {
        return Math.max(1, Math.min(100, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
