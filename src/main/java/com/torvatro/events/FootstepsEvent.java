/*
 * Fakes footsteps behind the player that only sound while the player walks. The first tick fixes a
 * spot 2 to 5 blocks behind, as passed. Later moving ticks play a step sound there every 6 to 12
 * ticks. The event ends after a minute, when the player looks toward the spot, after 12 still
 * ticks, or when a real player comes within 10 blocks.
 */
package com.torvatro.events;

import com.torvatro.core.HorrorEvent;
import com.torvatro.core.HorrorUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class FootstepsEvent implements HorrorEvent {
	private static final double OTHER_PLAYER_RANGE = 10.0D;
	private static final double LOOK_AWAY_ANGLE_DEGREES = 25.0D;
	private static final double MIN_MOVE_SPEED = 0.01D;
	private static final int STILL_TICKS_TO_STOP = 12;
	private static final int MAX_LIFETIME_TICKS = 20 * 60;
	private static final SoundEvent[] STEP_SOUNDS = {
		SoundEvents.STONE_STEP,
		SoundEvents.GRASS_STEP,
		SoundEvents.DEEPSLATE_STEP
	};

	private final RandomSource random = RandomSource.create();
	private Vec3 origin;
	private Vec3 lastPlayerPos;
	private int ticksUntilNextStep;
	private int stillTicks;
	private int age;
	private boolean finished;

	@Override
	public void tick(Minecraft minecraft) {
		ClientLevel level = minecraft.level;
		LocalPlayer player = minecraft.player;
		if (level == null || player == null || minecraft.isPaused() || !player.isAlive()) {
			this.finished = true;
			return;
		}

		this.age++;
		// The nearby-player check runs every tick, so a player walking up at any time ends the
		// event.
		if (this.age > MAX_LIFETIME_TICKS || this.anotherPlayerNearby(level, player)) {
			this.finished = true;
			return;
		}

		if (this.origin == null) {
			// The origin stays fixed afterwards; it does not follow the player.
			this.origin = HorrorUtil.behindPlayer(player, this.random, 2.0D, 5.0D);
			this.lastPlayerPos = player.position();
			this.ticksUntilNextStep = this.nextStepDelay();
			return;
		}

		// Turning towards the sound ends the illusion
		if (HorrorUtil.isLookingAt(player, this.origin, LOOK_AWAY_ANGLE_DEGREES)) {
			this.finished = true;
			return;
		}

		Vec3 pos = player.position();
		// Blocks moved since the last tick; below 0.01 counts as standing still.
		double speed = this.lastPlayerPos == null ? 0.0D : pos.distanceTo(this.lastPlayerPos);
		this.lastPlayerPos = pos;
		if (speed < MIN_MOVE_SPEED) {
			this.stillTicks++;
			// Counts consecutive still ticks; any movement resets the count to zero.
			if (this.stillTicks >= STILL_TICKS_TO_STOP) {
				this.finished = true;
			}
			return;
		}

		this.stillTicks = 0;
		// The step countdown only advances while moving, so a player who stops hears nothing.
		this.ticksUntilNextStep--;
		if (this.ticksUntilNextStep <= 0) {
			this.ticksUntilNextStep = this.nextStepDelay();
			SoundEvent sound = STEP_SOUNDS[this.random.nextInt(STEP_SOUNDS.length)];
			float volume = Mth.nextFloat(this.random, 0.35F, 0.70F);
			float pitch = Mth.nextFloat(this.random, 0.8F, 1.2F);
			level.playLocalSound(this.origin.x, this.origin.y, this.origin.z, sound, SoundSource.AMBIENT, volume, pitch, false);
		}
	}

	private int nextStepDelay() {
		// 6 plus 0 to 6, giving 6 to 12 ticks.
		return 6 + this.random.nextInt(7);
	}

	private boolean anotherPlayerNearby(ClientLevel level, LocalPlayer player) {
		for (AbstractClientPlayer other : level.players()) {
			// Negative ids belong to client-made copies such as the ambush figure, so those copies
			// never end the footsteps.
			if (other == player || other.getId() < 0) {
				continue;
			}

			if (other.distanceTo(player) <= OTHER_PLAYER_RANGE) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isFinished() {
		return this.finished;
	}

	@Override
	public void cancel() {
		this.finished = true;
	}
}
