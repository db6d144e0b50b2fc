/*
 * Runs a client-side scare in which a fake copy of a chosen friend's player crouches at a dark or
 * off-view spot and flees once the player looks straight at it. After it vanishes, it reappears
 * behind the player once they reach that spot, look at it and then turn away. tick works as a
 * state machine driven by fields: a non-null ambushMimic means the ambush is visible, ambushTicks
 * >= 0 means it is armed, a null mimic means nothing has spawned yet, and fleeTicks chooses
 * between lurking and fleeing. Every teardown path goes through despawnAll or removeFake, and
 * isFinished reports the finished flag.
 */
package com.torvatro.events;

import com.mojang.authlib.GameProfile;
import com.torvatro.core.HorrorDirector;
import com.torvatro.core.HorrorEvent;
import com.torvatro.core.HorrorUtil;
import com.torvatro.friends.FriendProfileProvider;
import com.torvatro.physical.PhysicalMimic;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Mimic event: approach state + ambush state, one event instance, at most one fake alive at a time. */
public final class MimicEvent implements HorrorEvent {
    private static final double MIN_SPAWN_DISTANCE = 8.0;
    private static final double MAX_SPAWN_DISTANCE = 24.0;
    private static final int SPAWN_ATTEMPTS = 24;
    private static final int MAX_DARKNESS_LIGHT = 4;
    private static final double EDGE_OF_VIEW_ANGLE_DEGREES = 55.0;
    private static final double SPOT_ANGLE_DEGREES = 12.0;
    private static final double RENDER_VIEW_ANGLE_DEGREES = 80.0;
    private static final double DESPAWN_DISTANCE = 32.0;
    private static final int FLEE_DESPAWN_TICKS = 120;
    private static final int MAX_LIFETIME_TICKS = 40 * 60;
    private static final int AMBUSH_ARM_TIMEOUT_TICKS = 500;
    private static final int AMBUSH_VISIBLE_TICKS = 18;
    private static final double AMBUSH_ARRIVE_DISTANCE = 4.5;
    private static final double FLEE_SPEED = 0.30;

    /**
     * Static and shared by all instances, so each fake gets its own id, counting down from
     * -1000000, then -1000001 and so on.
     */
    private static final AtomicInteger FAKE_ENTITY_IDS = new AtomicInteger(-1_000_000);

    private final HorrorDirector director;
    private final FriendProfileProvider friends;
    private final RandomSource random = RandomSource.create();

    private RemotePlayer mimic;
    private RemotePlayer ambushMimic;
    /**
     * The name and equipment are chosen once in initialize and reused for the ambush copy, so both
     * fakes look the same.
     */
    private String cachedName = FriendProfileProvider.FALLBACK_NAME;
    private Map<EquipmentSlot, ItemStack> cachedEquipment = Map.of();
    private Vec3 fleeDirection;
    private Vec3 ambushCenter;
    private float fleeYaw;
    private int age;
    /**
     * A value of -1 in these counters means that phase has not started.
     */
    private int fleeTicks = -1;
    private int ambushTicks = -1;
    private int ambushVisibleTicks = -1;
    /**
     * Set when the player, in range, looks at the spot. The ambush appears only on a later
     * in-range tick when they are no longer looking at it, and the flag stays set even if they
     * leave range.
     */
    private boolean sawAmbushSpot;
    private boolean finished;

    public MimicEvent(HorrorDirector director, FriendProfileProvider friends) {
        this.director = director;
        this.friends = friends;
    }

    @Override
    public void tick(Minecraft minecraft) {
        ClientLevel level = minecraft.level;
        LocalPlayer player = minecraft.player;
        // Losing the level or player, pausing or dying removes both fakes and ends the event.
        if (level == null || player == null || minecraft.isPaused() || !player.isAlive()) {
            despawnAll(level);
            finished = true;
            return;
        }
        // 2400 ticks, two minutes at 20 ticks per second, across all phases.
        if (++age > MAX_LIFETIME_TICKS) {
            despawnAll(level);
            finished = true;
            return;
        }
        if (ambushMimic != null) {
            tickVisibleAmbush(level, player);
            return;
        }
        // This check must come before the null-mimic check, because arming the ambush clears
        // mimic, and initialize would otherwise spawn a fresh mimic.
        if (ambushTicks >= 0) {
            tickArmedAmbush(level, player);
            return;
        }
        if (mimic == null) {
            initialize(minecraft, level, player);
            return;
        }
        if (mimic.isRemoved()) {
            // The fake was removed elsewhere; the event ends with it.
            finished = true;
            return;
        }
        if (fleeTicks < 0) {
            tickLurking(level, player);
        } else {
            tickFleeing(level, player);
        }
    }

    private void initialize(Minecraft minecraft, ClientLevel level, LocalPlayer player) {
        friends.rememberObserved(minecraft);
        cachedName = friends.chooseName(minecraft, random);
        cachedEquipment = friends.equipmentFor(cachedName);

        // In physical singleplayer mode, PhysicalMimic spawns the hostile mimic and this event
        // ends at once without creating a fake.
        if (director.isSingleplayerPhysical(minecraft)) {
            PhysicalMimic.spawnHostileMimic(minecraft, cachedName, cachedEquipment);
            finished = true;
            return;
        }

        BlockPos spawn = findSpawnPosition(level, player);
        // If no spot is found after SPAWN_ATTEMPTS tries, the event ends without showing anything.
        if (spawn == null) {
            finished = true;
            return;
        }
        mimic = createFakePlayer(level, cachedName, cachedEquipment);
        // The +0.5 offsets centre the fake in the block, and Y is the floor of the air block
        // findGround returned.
        mimic.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        face(mimic, HorrorUtil.yawTowards(mimic.position(), player.position()));
        mimic.setShiftKeyDown(true);
        level.addEntity(mimic);
    }

    private void tickLurking(ClientLevel level, LocalPlayer player) {
        face(mimic, HorrorUtil.yawTowards(mimic.position(), player.position()));
        // Velocity is zeroed each tick so the lurking fake stays put.
        mimic.setDeltaMovement(Vec3.ZERO);
        mimic.setShiftKeyDown(true);

        Vec3 eye = mimic.getEyePosition();
        // Spotting needs both aim within 12 degrees of the fake's eye and a clear line of sight
        // from the player's eye.
        boolean spotted = HorrorUtil.isLookingAt(player, eye, SPOT_ANGLE_DEGREES)
                && HorrorUtil.hasLineOfSight(level, player, player.getEyePosition(), eye);
        if (spotted) {
            beginFlee(player);
        }
    }

    private void beginFlee(LocalPlayer player) {
        fleeTicks = 0;
        mimic.setShiftKeyDown(false);
        mimic.setSprinting(true);
        Vec3 away = mimic.position().subtract(player.position());
        away = new Vec3(away.x, 0.0, away.z);
        // If the fake stands almost on the player (squared distance under 1e-4), a random heading
        // is used so normalize never gets a zero vector.
        if (away.lengthSqr() < 1.0e-4) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            away = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
        }
        away = away.normalize();
        // The heading is rotated in the x/z plane by a random angle from -45 to 45 degrees; for
        // example, away (1,0,0) with 30 degrees becomes (0.866, 0, 0.5).
        double jitter = Math.toRadians(Mth.nextDouble(random, -45.0, 45.0));
        double cos = Math.cos(jitter);
        double sin = Math.sin(jitter);
        fleeDirection = new Vec3(away.x * cos - away.z * sin, 0.0, away.x * sin + away.z * cos);
        // This matches Minecraft's yaw convention with 0 facing +z, so (1,0,0) gives -90.
        fleeYaw = (float) Math.toDegrees(Math.atan2(-fleeDirection.x, fleeDirection.z));
    }

    private void tickFleeing(ClientLevel level, LocalPlayer player) {
        fleeTicks++;
        face(mimic, fleeYaw);
        // Gravity-aware simple motion: straight-line flee along ground, letting gravity settle.
        Vec3 velocity = mimic.getDeltaMovement();
        // Each tick subtracts 0.08 gravity and keeps 98%, capped at -3; from rest this gives
        // -0.0784, then about -0.155.
        double vy = Math.max((velocity.y - 0.08) * 0.98, -3.0);
        Vec3 motion = new Vec3(fleeDirection.x * FLEE_SPEED, vy, fleeDirection.z * FLEE_SPEED);
        moveFake(mimic, motion);

        double distance = HorrorUtil.horizontalDistance(mimic.position(), player.position());
        boolean outOfView = !HorrorUtil.isLookingAt(player, mimic.position().add(0.0, 1.0, 0.0), RENDER_VIEW_ANGLE_DEGREES);
        boolean fellOutOfWorld = mimic.getY() < level.getMinY() - 16.0;
        // After 120 ticks, beyond 32 blocks horizontally, outside 80 degrees of view, or 16 blocks
        // below the world bottom, the fleeing fake is removed and the ambush is armed where it
        // stood.
        if (fleeTicks >= FLEE_DESPAWN_TICKS || distance > DESPAWN_DISTANCE || outOfView || fellOutOfWorld) {
            armTurnBackAmbush(level, mimic.position());
        }
    }

    private void armTurnBackAmbush(ClientLevel level, Vec3 center) {
        ambushCenter = center;
        // ambushTicks must be 0 before mimic is cleared so the next tick takes the armed branch.
        ambushTicks = 0;
        sawAmbushSpot = false;
        despawnMimic(level);
    }

    private void tickArmedAmbush(ClientLevel level, LocalPlayer player) {
        ambushTicks++;
        // If the trigger does not complete within 500 ticks, the event ends quietly.
        if (ambushTicks > AMBUSH_ARM_TIMEOUT_TICKS) {
            finished = true;
            return;
        }
        double distance = HorrorUtil.horizontalDistance(player.position(), ambushCenter);
        if (distance > AMBUSH_ARRIVE_DISTANCE) {
            return;
        }
        // The spot is aimed at 1 block above ground with a wide 45 degree cone, so a rough glance
        // counts.
        boolean lookingAtSpot = HorrorUtil.isLookingAt(player, ambushCenter.add(0.0, 1.0, 0.0), 45.0);
        if (lookingAtSpot) {
            sawAmbushSpot = true;
            return;
        }
        if (sawAmbushSpot) {
            spawnVisibleAmbush(level, player);
        }
    }

    private void spawnVisibleAmbush(ClientLevel level, LocalPlayer player) {
        ambushMimic = createFakePlayer(level, cachedName, cachedEquipment);
        Vec3 behind = HorrorUtil.behindPlayer(player, random, 1.6, 2.6);
        // The x/z come from behindPlayer, but Y is the player's own, so the fake stands at the
        // player's height.
        ambushMimic.setPos(behind.x, player.getY(), behind.z);
        face(ambushMimic, HorrorUtil.yawTowards(ambushMimic.position(), player.position()));
        ambushMimic.setShiftKeyDown(false);
        level.addEntity(ambushMimic);
        ambushVisibleTicks = 0;
        // A low-pitched (0.55) ghast scream plays at the fake's position.
        level.playLocalSound(behind.x, player.getY(), behind.z, SoundEvents.GHAST_SCREAM, SoundSource.HOSTILE,
                0.9F, 0.55F, false);
    }

    private void tickVisibleAmbush(ClientLevel level, LocalPlayer player) {
        if (ambushMimic == null || ambushMimic.isRemoved()) {
            ambushMimic = null;
            finished = true;
            return;
        }
        face(ambushMimic, HorrorUtil.yawTowards(ambushMimic.position(), player.position()));
        // The ambush fake stays visible for 18 ticks, then it is removed and the event ends.
        if (++ambushVisibleTicks >= AMBUSH_VISIBLE_TICKS) {
            despawnAmbush(level);
            finished = true;
        }
    }

    private RemotePlayer createFakePlayer(ClientLevel level, String name, Map<EquipmentSlot, ItemStack> equipment) {
        // A random UUID with the friend's name gives a fresh profile for each fake.
        RemotePlayer fake = new RemotePlayer(level, new GameProfile(UUID.randomUUID(), name));
        fake.setId(FAKE_ENTITY_IDS.getAndDecrement());
        // Empty or null stacks are skipped, and the others are copied so the entity does not share
        // the provider's stacks.
        equipment.forEach((slot, stack) -> {
            if (stack != null && !stack.isEmpty()) {
                fake.setItemSlot(slot, stack.copy());
            }
        });
        return fake;
    }

    private static void moveFake(RemotePlayer fake, Vec3 motion) {
        fake.setDeltaMovement(motion);
        // MoverType.SELF applies block collision, so the fake walks along terrain instead of
        // passing through it.
        fake.move(MoverType.SELF, motion);
        double horizontal = Math.sqrt(motion.x * motion.x + motion.z * motion.z);
        // The animation speed is horizontal speed times 4, capped at 1; at FLEE_SPEED 0.30 this
        // gives 1.2, clamped to 1.0.
        fake.walkAnimation.setSpeed((float) Math.min(1.0, horizontal * 4.0));
        fake.walkAnimation.update(1.0F, 1.0F, 1.0F);
    }

    private static void face(RemotePlayer fake, float yaw) {
        fake.setYRot(yaw);
        fake.setYHeadRot(yaw);
        fake.setYBodyRot(yaw);
        // Also setting the previous-tick rotations stops interpolation from the old angle, so
        // turns snap instantly.
        fake.yRotO = yaw;
        fake.yHeadRotO = yaw;
        fake.yBodyRotO = yaw;
    }

    private void despawnAll(ClientLevel level) {
        despawnMimic(level);
        despawnAmbush(level);
    }

    private void despawnMimic(ClientLevel level) {
        if (mimic == null) {
            return;
        }
        removeFake(level, mimic);
        mimic = null;
    }

    private void despawnAmbush(ClientLevel level) {
        if (ambushMimic == null) {
            return;
        }
        removeFake(level, ambushMimic);
        ambushMimic = null;
    }

    /**
     * Each step has its own try so a failed level removal still discards the entity, and a null
     * level skips only the first step.
     */
    private static void removeFake(ClientLevel level, RemotePlayer fake) {
        try {
            if (level != null) {
                level.removeEntity(fake.getId(), Entity.RemovalReason.DISCARDED);
            }
        } catch (RuntimeException ignored) {
            // Removal failures are ignored so teardown always completes.
        }
        try {
            fake.discard();
        } catch (RuntimeException ignored) {
        }
    }

    private BlockPos findSpawnPosition(ClientLevel level, LocalPlayer player) {
        // Tries random points 8 to 24 blocks away and accepts the first loaded ground that is dark
        // (light limit 4) or outside 55 degrees of the player's view, otherwise returns null.
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
            Vec3 candidate = HorrorUtil.randomHorizontalAround(player.position(), random, MIN_SPAWN_DISTANCE, MAX_SPAWN_DISTANCE);
            BlockPos ground = findGround(level, candidate, player.getBlockY());
            if (ground == null || !level.hasChunkAt(ground)) {
                continue;
            }
            Vec3 center = Vec3.atCenterOf(ground);
            boolean dark = HorrorUtil.isDarkEnough(level, ground, MAX_DARKNESS_LIGHT);
            boolean edgeOfView = !HorrorUtil.isLookingAt(player, center, EDGE_OF_VIEW_ANGLE_DEGREES);
            if (dark || edgeOfView) {
                return ground;
            }
        }
        return null;
    }

    private static BlockPos findGround(ClientLevel level, Vec3 candidate, int referenceY) {
        // The scan starts 2 blocks above the player's block Y and descends at most 12 blocks,
        // stopping above the world bottom plus one; for a player at Y 64 it checks 66 down to 55.
        // It needs a sturdy top face below plus two air blocks for feet and head.
        BlockPos pos = BlockPos.containing(candidate.x, referenceY + 2.0, candidate.z);
        for (int i = 0; i < 12 && pos.getY() > level.getMinY() + 1; i++, pos = pos.below()) {
            if (level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
                    && level.getBlockState(pos).isAir()
                    && level.getBlockState(pos.above()).isAir()) {
                return pos;
            }
        }
        return null;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void cancel() {
        Minecraft minecraft = Minecraft.getInstance();
        // The level may be absent here; despawnAll copes with null because removeFake skips the
        // level removal.
        despawnAll(minecraft == null ? null : minecraft.level);
        finished = true;
    }
}
