/*
 * Plays the hit sound of the nearest block from a point that steps one block at a time toward the
 * player, getting louder, then plays a break sound once within two blocks and ends. In physical
 * singleplayer, with block breaking enabled and the world not opened to LAN, it also destroys at
 * most two listed blocks around its last few steps on the server thread. A null position means the
 * first tick has not yet placed the source, and recentPath supplies the block candidates.
 */
package com.torvatro.events;

import com.torvatro.core.HorrorDirector;
import com.torvatro.core.HorrorEvent;
import com.torvatro.core.HorrorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Mining sounds that approach the player, stop about two blocks away and, on singleplayer, may break blocks on the route. */
public final class MiningApproachEvent implements HorrorEvent {
    private static final double STOP_DISTANCE = 2.0;
    private static final int MAX_LIFETIME_TICKS = 90 * 20;
    private static final int MAX_PHYSICAL_BREAKS = 2;
    private static final int SOUND_MATCH_RADIUS = 3;

    /**
     * Only these natural blocks may be destroyed; blocks with block entities are excluded
     * separately.
     */
    private static final Set<Block> BREAKABLE = Set.of(
            Blocks.STONE, Blocks.DEEPSLATE, Blocks.COBBLESTONE, Blocks.MOSSY_COBBLESTONE,
            Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.COARSE_DIRT, Blocks.ROOTED_DIRT,
            Blocks.PODZOL, Blocks.MYCELIUM, Blocks.SAND, Blocks.RED_SAND, Blocks.GRAVEL,
            Blocks.SANDSTONE, Blocks.RED_SANDSTONE, Blocks.CLAY, Blocks.MUD, Blocks.MOSS_BLOCK,
            Blocks.TUFF, Blocks.CALCITE, Blocks.BASALT, Blocks.SMOOTH_BASALT, Blocks.NETHERRACK);

    private final HorrorDirector director;
    private final RandomSource random = RandomSource.create();
    /**
     * Holds at most the four most recent step positions, oldest first.
     */
    private final List<Vec3> recentPath = new ArrayList<>();

    private Vec3 position;
    private int ticksUntilNextStep;
    private int steps;
    private int age;
    private boolean finished;

    public MiningApproachEvent(HorrorDirector director) {
        this.director = director;
    }

    @Override
    public void tick(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        LocalPlayer player = minecraft.player;
        // Nothing is spawned, so ending needs no cleanup.
        if (level == null || player == null || minecraft.isPaused() || !player.isAlive()) {
            finished = true;
            return;
        }
        if (++age > MAX_LIFETIME_TICKS) {
            finished = true;
            return;
        }
        if (position == null) {
            // The first tick only places the source 9 to 16 blocks away and plays nothing.
            position = HorrorUtil.randomHorizontalAround(player.position(), random, 9.0, 16.0);
            ticksUntilNextStep = nextStepDelay();
            return;
        }
        // The stop check runs before stepping, so the break happens at the last step's position.
        if (HorrorUtil.horizontalDistance(position, player.position()) <= STOP_DISTANCE) {
            playMatchedBreakSound(level);
            breakBlocksNearPath(minecraft, level);
            finished = true;
            return;
        }
        if (--ticksUntilNextStep <= 0) {
            ticksUntilNextStep = nextStepDelay();
            moveOneBlockToward(player.position());
            steps++;

            SoundType soundType = matchedSoundType(level, position);
            SoundEvent sound = soundType.getHitSound();
            // Loudness grows 0.09 per step from 0.25, scaled by the block's volume and capped at
            // 1; with volume 1.0, step 5 gives 0.70 and step 9 reaches the cap.
            float volume = Math.min(1.0F, (0.25F + steps * 0.09F) * soundType.getVolume());
            float pitch = Mth.nextFloat(random, 0.85F, 1.10F) * soundType.getPitch();
            level.playLocalSound(position.x, position.y, position.z, sound, SoundSource.AMBIENT, volume, pitch, false);
        }
    }

    private int nextStepDelay() {
        // nextInt(7) yields 0 to 6, so steps come every 8 to 14 ticks.
        return 8 + random.nextInt(7);
    }

    private void moveOneBlockToward(Vec3 target) {
        // Only x and z move; the height set at placement never changes.
        Vec3 delta = new Vec3(target.x - position.x, 0.0, target.z - position.z);
        // Directly on the player's x/z no move is made, but the position is still recorded.
        if (delta.lengthSqr() > 1.0e-6) {
            position = position.add(delta.normalize());
        }
        recentPath.add(position);
        while (recentPath.size() > 4) {
            recentPath.remove(0);
        }
    }

    private void playMatchedBreakSound(ClientLevel level) {
        SoundType soundType = matchedSoundType(level, position);
        float pitch = Mth.nextFloat(random, 0.85F, 1.05F) * soundType.getPitch();
        level.playLocalSound(position.x, position.y, position.z, soundType.getBreakSound(),
                SoundSource.AMBIENT, Math.min(1.0F, 0.75F * soundType.getVolume()), pitch, false);
    }

    /**
     * Searches the 7x7x7 cube around the point for the loaded non-air block with the smallest
     * squared distance, keeping the first found on ties, and falls back to the stone sound type
     * when none qualifies.
     */
    private static SoundType matchedSoundType(ClientLevel level, Vec3 center) {
        BlockPos origin = BlockPos.containing(center);
        BlockState best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int dx = -SOUND_MATCH_RADIUS; dx <= SOUND_MATCH_RADIUS; dx++) {
            for (int dy = -SOUND_MATCH_RADIUS; dy <= SOUND_MATCH_RADIUS; dy++) {
                for (int dz = -SOUND_MATCH_RADIUS; dz <= SOUND_MATCH_RADIUS; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (!level.hasChunkAt(pos)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) {
                        continue;
                    }
                    double distance = pos.distSqr(origin);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = state;
                    }
                }
            }
        }
        return best == null ? SoundType.STONE : best.getSoundType();
    }

    private void breakBlocksNearPath(Minecraft minecraft, ClientLevel level) {
        if (!director.config().singleplayerBlockBreaking || !director.isSingleplayerPhysical(minecraft)) {
            return;
        }
        IntegratedServer server = minecraft.getSingleplayerServer();
        // isPublished means the world is opened to LAN; breaking is skipped then.
        if (server == null || server.isPublished()) {
            return;
        }
        ResourceKey<Level> dimension = level.dimension();
        // Candidate positions are gathered on the client and applied on the server thread; the
        // server re-validates block state at apply time.
        List<BlockPos> candidates = new ArrayList<>();
        // Each step adds its own block and the ones above and below, giving up to 12 candidates in
        // path order.
        for (Vec3 pathPos : recentPath) {
            BlockPos base = BlockPos.containing(pathPos);
            candidates.add(base);
            candidates.add(base.above());
            candidates.add(base.below());
        }
        server.execute(() -> {
            ServerLevel serverLevel = server.getLevel(dimension);
            if (serverLevel == null) {
                return;
            }
            // The loop stops after two successful destroys; destroyBlock with true drops the block
            // as items.
            int broken = 0;
            for (BlockPos pos : candidates) {
                if (broken >= MAX_PHYSICAL_BREAKS) {
                    break;
                }
                BlockState state = serverLevel.getBlockState(pos);
                if (!BREAKABLE.contains(state.getBlock()) || state.hasBlockEntity()) {
                    continue;
                }
                // This checks the live block entity at the position, in addition to the state's
                // hasBlockEntity flag.
                if (serverLevel.getBlockEntity(pos) != null) {
                    continue;
                }
                if (serverLevel.destroyBlock(pos, true)) {
                    broken++;
                }
            }
        });
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void cancel() {
        // No entity exists, so cancelling only marks the event finished.
        finished = true;
    }
}
