/*
 * Spawns a client-only fake player in a dark spot near the local player and runs it as a horror
 * event, one step per tick, until it ends. tryCreate picks a spot with findSpot, builds and adds
 * the entity, and hands it to the event. Each tick turns it toward the player and creeps it
 * closer, and after a configured number of ticks it is teleported nearer through findSpot again.
 * The event ends when the player looks straight at it with clear sight, when it comes within
 * jumpscare distance (after firing the jumpscare), when its lifetime runs out, or when the world
 * or entity goes away. finish discards the entity and marks the event done.
 */
package com.torvatro.events;

import com.mojang.authlib.GameProfile;
import com.torvatro.TorvaTro;
import com.torvatro.config.HorrorConfig;
import com.torvatro.core.HorrorDirector;
import com.torvatro.core.HorrorEvent;
import com.torvatro.core.HorrorUtil;
import com.torvatro.physical.PhysicalStalker;
import com.torvatro.render.JumpscareRenderer;
import com.torvatro.render.SkinnedRemotePlayer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class StalkerEvent implements HorrorEvent {
	private static final Identifier SKIN_ID = Identifier.fromNamespaceAndPath(TorvaTro.MOD_ID, "stalker");
	private static final Identifier SKIN_TEXTURE = Identifier.fromNamespaceAndPath(
		TorvaTro.MOD_ID,
		"textures/entity/stalker.png"
	);
	/**
	 * Highest light level passed to isDarkEnough when a spawn or teleport spot is tested.
	 */
	private static final int MAX_LIGHT = 4;
	private static final double MIN_SPAWN_DISTANCE = 8.0;
	private static final double MAX_SPAWN_DISTANCE = 28.0;
	/**
	 * Half-angle in degrees of the cone in which the player counts as looking at the stalker's
	 * eyes; with clear line of sight, this ends the event.
	 */
	private static final double LOOK_AWAY_DEGREES = 8.0;
	private static final int PLACEMENT_ATTEMPTS = 32;
	/**
	 * Peripheral range, measured from the player's flat look direction to either side: the stalker
	 * lands beside the player and can be in view.
	 */
	private static final double PERIPHERAL_MIN_DEGREES = 30.0;
	private static final double PERIPHERAL_MAX_DEGREES = 65.0;
	/**
	 * Hidden range: every angle from 105 to 255 degrees has a negative cosine, so the spot is
	 * always behind the player's facing.
	 */
	private static final double HIDDEN_MIN_DEGREES = 105.0;
	private static final double HIDDEN_MAX_DEGREES = 255.0;
	/**
	 * Horizontal distance in blocks that the stalker creeps each tick.
	 */
	private static final double CREEP_SPEED = 0.11;
	/**
	 * 1800 ticks, which is 90 seconds at 20 ticks per second.
	 */
	private static final int MAX_LIFETIME_TICKS = 20 * 90;

	private final HorrorDirector director;
	private final HorrorConfig config;
	private final RandomSource random;
	/**
	 * Set to null by finish, so the entity is discarded only once.
	 */
	private SkinnedRemotePlayer stalker;
	/**
	 * Ticks since the last teleport attempt.
	 */
	private int ignoreTicks;
	private int age;
	private boolean finished;

	private StalkerEvent(HorrorDirector director, SkinnedRemotePlayer stalker) {
		this.director = director;
		this.config = director.config();
		this.random = director.random();
		this.stalker = stalker;
	}

	/**
	 * Returns null when there is no player or level, or when findSpot finds no spot in its
	 * attempts; otherwise the entity is already in the level when the event is returned.
	 */
	public static StalkerEvent tryCreate(HorrorDirector director) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null || minecraft.level == null) {
			return null;
		}
		RandomSource random = director.random();
		Vec3 spot = findSpot(minecraft, director.config(), random, MIN_SPAWN_DISTANCE, MAX_SPAWN_DISTANCE);
		if (spot == null) {
			return null;
		}
		SkinnedRemotePlayer stalker = new SkinnedRemotePlayer(
			minecraft.level,
			new GameProfile(UUID.randomUUID(), "Stalker"),
			SKIN_ID,
			SKIN_TEXTURE
		);
		// Gives an id from -199,999 to -100,000; FriendProfileProvider.rememberObserved skips
		// players with negative ids, so the stalker is never cached as a friend.
		stalker.setId(-100_000 - random.nextInt(100_000));
		stalker.setSilent(true);
		stalker.setInvulnerable(true);
		stalker.setPos(spot);
		// Copies the new position into the previous-tick fields so the first frame does not
		// interpolate from the default position.
		stalker.setOldPosAndRot();
		stalker.setShiftKeyDown(true);
		faceTowards(stalker, minecraft.player.position());
		minecraft.level.addEntity(stalker);
		return new StalkerEvent(director, stalker);
	}

	@Override
	public void tick(Minecraft minecraft) {
		LocalPlayer player = minecraft.player;
		ClientLevel level = minecraft.level;
		// A pause also ends the event, rather than freezing it.
		if (player == null || level == null || stalker == null || stalker.isRemoved() || stalker.level() != level || minecraft.isPaused()) {
			finish();
			return;
		}
		// Pre-increment, so the event ends on tick 1801.
		if (++age > MAX_LIFETIME_TICKS) {
			finish();
			return;
		}

		Vec3 eyeTarget = stalker.getEyePosition();
		double distance = stalker.position().distanceTo(player.position());
		// Checked before the look test, so a stalker this close scares the player even while it is
		// being watched.
		if (distance <= config.stalkerJumpscareDistance) {
			triggerJumpscare(minecraft);
			finish();
			return;
		}
		// Both are needed: the gaze must be within 8 degrees of the eyes and nothing may block
		// sight; looking at a wall in front of it does not end the event.
		if (HorrorUtil.isLookingAt(player, eyeTarget, LOOK_AWAY_DEGREES)
			&& HorrorUtil.hasLineOfSight(level, player, player.getEyePosition(), eyeTarget)) {
			finish();
			return;
		}

		faceTowards(stalker, player.position());
		creepCloser(level, player, distance);

		// Reset after every teleport attempt, even one that found no spot.
		ignoreTicks++;
		if (ignoreTicks >= config.stalkerIgnoreTicksBeforeCloser) {
			teleportCloser(minecraft, player, distance);
			ignoreTicks = 0;
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public void cancel() {
		finish();
	}

	private void finish() {
		finished = true;
		if (stalker != null) {
			stalker.discard();
			stalker = null;
		}
	}

	private void triggerJumpscare(Minecraft minecraft) {
		if (config.jumpscareEnabled) {
			JumpscareRenderer.trigger(config);
		}
		// The physical attack depends only on the director's singleplayer check, not on
		// jumpscareEnabled.
		if (director.isSingleplayerPhysical(minecraft)) {
			PhysicalStalker.executeJumpscareAttack(minecraft);
		}
	}

	private void creepCloser(ClientLevel level, LocalPlayer player, double distance) {
		// Creeping stops 0.35 blocks outside jumpscare range, so the stalker alone never walks
		// into the jumpscare; the player has to close that last gap.
		if (distance <= config.stalkerJumpscareDistance + 0.35) {
			return;
		}
		Vec3 delta = player.position().subtract(stalker.position());
		Vec3 flat = new Vec3(delta.x, 0.0, delta.z);
		// Guards normalize against a zero-length vector when the stalker stands right at the
		// player's horizontal position.
		if (flat.lengthSqr() < 1.0E-6) {
			return;
		}
		Vec3 step = flat.normalize().scale(CREEP_SPEED);
		// The small downward component keeps it pressed to the ground while move resolves
		// collisions.
		stalker.move(MoverType.SELF, new Vec3(step.x, -0.08, step.z));
		// Only y is snapped to the ground, keeping the horizontal result of move.
		Vec3 grounded = ground(level, stalker.position());
		if (grounded != null) {
			stalker.setPos(new Vec3(stalker.position().x, grounded.y, stalker.position().z));
		}
		// Drives the walk animation so the creeping entity appears to take steps.
		stalker.walkAnimation.setSpeed(1.0F);
		stalker.walkAnimation.update(1.0F, 1.0F, 1.0F);
	}

	private void teleportCloser(Minecraft minecraft, LocalPlayer player, double currentDistance) {
		// Example with jumpscare distance 2 and current distance 20: max is max(4, 15) = 15 and
		// min is max(2.6, 8) = 8, so the new spot is 8 to 15 blocks away. At distance 6, the range
		// is 2.6 to 4.
		double maxDistance = Math.max(config.stalkerJumpscareDistance + 2.0, currentDistance - 5.0);
		double minDistance = Math.max(config.stalkerJumpscareDistance + 0.6, currentDistance - 12.0);
		if (minDistance >= maxDistance) {
			minDistance = Math.max(config.stalkerJumpscareDistance + 0.6, maxDistance - 3.0);
		}
		// If no spot passes the checks, the stalker stays where it is.
		Vec3 spot = findSpot(minecraft, config, random, minDistance, maxDistance);
		if (spot != null) {
			stalker.setPos(spot);
			stalker.setOldPosAndRot();
			faceTowards(stalker, player.position());
		}
	}

	/**
	 * Sets the current and previous yaw fields for body, head and rotation together, so no
	 * interpolated turn shows between frames.
	 */
	private static void faceTowards(SkinnedRemotePlayer stalker, Vec3 target) {
		float yaw = HorrorUtil.yawTowards(stalker.position(), target);
		stalker.setYRot(yaw);
		stalker.setYHeadRot(yaw);
		stalker.setYBodyRot(yaw);
		stalker.yRotO = yaw;
		stalker.yHeadRotO = yaw;
		stalker.yBodyRotO = yaw;
	}

	/**
	 * Chooses easy or hidden placement once per call, then makes up to 32 attempts. A candidate
	 * must ground to standing room and be dark enough. Easy spots must be in line of sight; hidden
	 * spots are rejected only if they are both visible and within 65 degrees of the gaze. Returns
	 * feet position or null.
	 */
	private static Vec3 findSpot(
		Minecraft minecraft,
		HorrorConfig config,
		RandomSource random,
		double minDistance,
		double maxDistance
	) {
		LocalPlayer player = minecraft.player;
		ClientLevel level = minecraft.level;
		boolean easy = random.nextDouble() < config.easySpotChance;
		for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
			Vec3 candidate = easy
				? rotatedSpot(player, random, PERIPHERAL_MIN_DEGREES, PERIPHERAL_MAX_DEGREES, minDistance, maxDistance)
				: rotatedSpot(player, random, HIDDEN_MIN_DEGREES, HIDDEN_MAX_DEGREES, minDistance, maxDistance);
			Vec3 grounded = ground(level, candidate);
			if (grounded == null || !HorrorUtil.isDarkEnough(level, BlockPos.containing(grounded), MAX_LIGHT)) {
				continue;
			}
			// 1.62 is the standard player eye height above the feet.
			Vec3 eyeTarget = grounded.add(0.0, 1.62, 0.0);
			boolean visible = HorrorUtil.hasLineOfSight(level, player, player.getEyePosition(), eyeTarget);
			if (easy && !visible) {
				continue;
			}
			if (!easy && visible && HorrorUtil.isLookingAt(player, eyeTarget, PERIPHERAL_MAX_DEGREES)) {
				continue;
			}
			return grounded;
		}
		return null;
	}

	/**
	 * Rotates the player's flat look vector by a random angle in the given range, with a random
	 * sign, then scales it by a uniform random distance. Example: looking along +z with a 90
	 * degree turn gives (0 + 1, 0, 0 - 0), which is +x.
	 */
	private static Vec3 rotatedSpot(
		LocalPlayer player,
		RandomSource random,
		double minDegrees,
		double maxDegrees,
		double minDistance,
		double maxDistance
	) {
		Vec3 look = player.getLookAngle();
		Vec3 flat = new Vec3(look.x, 0.0, look.z);
		// Looking straight up or down leaves almost no horizontal part, so +x is used as the
		// facing.
		if (flat.lengthSqr() < 1.0E-6) {
			flat = new Vec3(1.0, 0.0, 0.0);
		} else {
			flat = flat.normalize();
		}
		double sign = random.nextBoolean() ? 1.0 : -1.0;
		double radians = Math.toRadians(sign * Mth.nextDouble(random, minDegrees, maxDegrees));
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		Vec3 direction = new Vec3(flat.x * cos + flat.z * sin, 0.0, flat.z * cos - flat.x * sin);
		double distance = Mth.nextDouble(random, minDistance, maxDistance);
		return player.position().add(direction.scale(distance));
	}

	/**
	 * Scans from 3 blocks above the candidate down to 12 below and returns the bottom centre of
	 * the highest cell where feet and head space do not occlude and the block below does. Returns
	 * null if none of those 16 heights fits.
	 */
	private static Vec3 ground(ClientLevel level, Vec3 candidate) {
		BlockPos.MutableBlockPos pos = BlockPos.containing(candidate).mutable();
		for (int dy = 3; dy >= -12; dy--) {
			pos.set(candidate.x, candidate.y + dy, candidate.z);
			BlockState feet = level.getBlockState(pos);
			BlockState head = level.getBlockState(pos.above());
			BlockState below = level.getBlockState(pos.below());
			if (!feet.canOcclude() && !head.canOcclude() && below.canOcclude()) {
				return Vec3.atBottomCenterOf(pos);
			}
		}
		return null;
	}
}
