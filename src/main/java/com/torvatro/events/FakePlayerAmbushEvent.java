/*
 * Spawns a client-only copy of another online player a few blocks from the local player. The copy
 * stares until it is looked at, then charges and can trigger a jumpscare on reaching the player.
 * tryCreate picks a profile, finds ground and adds the entity to the client level. tick drives a
 * stare phase followed by a charge phase. Every exit, including cancel, goes through finish, which
 * discards the entity.
 */
package com.torvatro.events;

import com.mojang.authlib.GameProfile;
import com.torvatro.config.HorrorConfig;
import com.torvatro.core.HorrorDirector;
import com.torvatro.core.HorrorEvent;
import com.torvatro.core.HorrorUtil;
import com.torvatro.render.JumpscareRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

public final class FakePlayerAmbushEvent implements HorrorEvent {
	// Client-only entity ids, counted downwards from a far negative value
	private static final AtomicInteger FAKE_ENTITY_IDS = new AtomicInteger(-2_000_000);
	private static final double MIN_SPAWN_DISTANCE = 5.0D;
	private static final double MAX_SPAWN_DISTANCE = 9.0D;
	private static final int SPAWN_ATTEMPTS = 24;
	private static final double TRIGGER_LOOK_DEGREES = 16.0D;
	private static final double CHARGE_SPEED = 0.46D;
	private static final double JUMPSCARE_DISTANCE = 1.35D;
	private static final int MAX_STARE_TICKS = 320;
	/**
	 * 100 ticks, five seconds at 20 ticks per second.
	 */
	private static final int MAX_CHARGE_TICKS = 20 * 5;

	private final HorrorDirector director;
	private final HorrorConfig config;
	private final RandomSource random;
	/**
	 * Set to null by finish so the discard happens once.
	 */
	private RemotePlayer fake;
	private boolean charging;
	private int age;
	private int chargeTicks;
	private boolean finished;

	private FakePlayerAmbushEvent(HorrorDirector director, RemotePlayer fake) {
		this.director = director;
		this.config = director.config();
		this.random = director.random();
		this.fake = fake;
	}

	public static FakePlayerAmbushEvent tryCreate(HorrorDirector director) {
		Minecraft minecraft = Minecraft.getInstance();
		// A connection is needed for the online player list.
		if (minecraft.player == null || minecraft.level == null || minecraft.getConnection() == null) {
			return null;
		}

		String localName = minecraft.player.getName().getString();
		List<PlayerInfo> candidates = new ArrayList<>();
		for (PlayerInfo info : minecraft.getConnection().getOnlinePlayers()) {
			GameProfile profile = info.getProfile();
			String name = profile == null ? null : profile.name();
			// Skips the local player and nameless entries, so a player alone on the server gets no
			// event.
			if (name == null || name.isBlank() || name.equals(localName)) {
				continue;
			}

			candidates.add(info);
		}

		if (candidates.isEmpty()) {
			return null;
		}

		PlayerInfo chosen = candidates.get(director.random().nextInt(candidates.size()));
		BlockPos spawn = findSpawn(minecraft.level, minecraft.player, director.random());
		// No ground after 24 tries returns null, and the director then waits a full delay.
		if (spawn == null) {
			return null;
		}

		RemotePlayer fake = new RemotePlayer(minecraft.level, chosen.getProfile());
		// Ids run -2000000, -2000001 and so on; FootstepsEvent ignores negative ids, so these
		// copies never count as nearby players.
		fake.setId(FAKE_ENTITY_IDS.getAndDecrement());
		// Centred on the block, with the feet on the free air block that findSpawn returned.
		fake.setPos(spawn.getX() + 0.5D, spawn.getY(), spawn.getZ() + 0.5D);
		face(fake, HorrorUtil.yawTowards(fake.position(), minecraft.player.position()));
		minecraft.level.addEntity(fake);
		return new FakePlayerAmbushEvent(director, fake);
	}

	@Override
	public void tick(Minecraft minecraft) {
		ClientLevel level = minecraft.level;
		LocalPlayer player = minecraft.player;
		// Also ends when the copy is removed or belongs to a level other than the current one.
		if (level == null || player == null || this.fake == null || this.fake.isRemoved() || this.fake.level() != level || minecraft.isPaused()) {
			this.finish();
			return;
		}

		this.age++;
		Vec3 target = this.fake.getEyePosition();
		// Requires both a view within 16 degrees of the copy's eyes and a clear line of sight, so
		// walls block the trigger.
		boolean lookedAt = HorrorUtil.isLookingAt(player, target, TRIGGER_LOOK_DEGREES)
			&& HorrorUtil.hasLineOfSight(level, player, player.getEyePosition(), target);

		// Stare phase: the copy turns to the player and holds still. The first look starts the
		// charge; after 320 ticks unseen, the copy is discarded.
		if (!this.charging) {
			face(this.fake, HorrorUtil.yawTowards(this.fake.position(), player.position()));
			this.fake.setDeltaMovement(Vec3.ZERO);
			if (lookedAt) {
				this.charging = true;
				this.fake.setSprinting(true);
			} else if (this.age > MAX_STARE_TICKS) {
				this.finish();
			}
			return;
		}

		this.chargeTicks++;
		Vec3 toPlayer = player.position().subtract(this.fake.position());
		Vec3 flat = new Vec3(toPlayer.x, 0.0D, toPlayer.z);
		// Skipped when the copy is almost on the player, since a zero vector cannot be normalised.
		if (flat.lengthSqr() > 1.0E-6D) {
			// 0.46 blocks per tick, about 9.2 blocks per second.
			Vec3 step = flat.normalize().scale(CHARGE_SPEED);
			face(this.fake, HorrorUtil.yawTowards(this.fake.position(), player.position()));
			// The small downward component lets move() settle the copy onto lower ground under
			// normal collision.
			moveFake(this.fake, new Vec3(step.x, -0.1D, step.z));
		}

		double distance = this.fake.position().distanceTo(player.position());
		// Measured feet to feet in 3D. The copy vanishes at 1.35 blocks even when jumpscares are
		// off.
		if (distance <= JUMPSCARE_DISTANCE) {
			if (this.config.jumpscareEnabled) {
				JumpscareRenderer.trigger(this.config);
			}
			this.finish();
			return;
		}

		// A copy that cannot reach the player within 100 charge ticks, for example because it is
		// stuck on walls, is removed.
		if (this.chargeTicks > MAX_CHARGE_TICKS) {
			this.finish();
		}
	}

	private static void moveFake(RemotePlayer fake, Vec3 motion) {
		fake.setDeltaMovement(motion);
		fake.move(MoverType.SELF, motion);
		double horizontal = Math.sqrt((motion.x * motion.x) + (motion.z * motion.z));
		// Example: a step of 0.46 times 4 is 1.84, capped to a full-speed walk of 1.0.
		fake.walkAnimation.setSpeed((float) Math.min(1.0D, horizontal * 4.0D));
		fake.walkAnimation.update(1.0F, 1.0F, 1.0F);
	}

	/**
	 * Setting the previous-tick rotations too prevents render interpolation from swinging the copy
	 * in from an old angle.
	 */
	private static void face(RemotePlayer fake, float yaw) {
		fake.setYRot(yaw);
		fake.setYHeadRot(yaw);
		fake.setYBodyRot(yaw);
		fake.yRotO = yaw;
		fake.yHeadRotO = yaw;
		fake.yBodyRotO = yaw;
	}

	// Scans downwards from above the player's height for solid ground with two free blocks above
	private static BlockPos findSpawn(ClientLevel level, LocalPlayer player, RandomSource random) {
		for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
			Vec3 candidate = HorrorUtil.randomHorizontalAround(player.position(), random, MIN_SPAWN_DISTANCE, MAX_SPAWN_DISTANCE);
			// The scan starts two blocks above the player's feet and moves down at most ten
			// levels, so it covers the player's height plus 2 down to minus 7, and stops near the
			// world's minimum height.
			BlockPos pos = BlockPos.containing(candidate.x, player.getY() + 2.0D, candidate.z);
			for (int i = 0; i < 10 && pos.getY() > level.getMinY() + 1; i++, pos = pos.below()) {
				// The block below must have a sturdy top face.
				if (!level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
					continue;
				}

				// Two air blocks give room for a player-height body.
				if (level.getBlockState(pos).isAir() && level.getBlockState(pos.above()).isAir()) {
					return pos;
				}
			}
		}

		return null;
	}

	/**
	 * Safe to call repeatedly; errors from discard are swallowed.
	 */
	private void finish() {
		this.finished = true;
		if (this.fake != null) {
			try {
				this.fake.discard();
			} catch (RuntimeException ignored) {
			}
			this.fake = null;
		}
	}

	@Override
	public boolean isFinished() {
		return this.finished;
	}

	@Override
	public void cancel() {
		this.finish();
	}
}
