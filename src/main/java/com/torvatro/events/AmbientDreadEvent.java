/*
 * Plays random menacing ambient sounds at points around the player at irregular gaps, for at most
 * 700 ticks, and ends early once the level or player is gone, the player dies or the game pauses.
 */
package com.torvatro.events;

import com.torvatro.core.HorrorDirector;
import com.torvatro.core.HorrorEvent;
import com.torvatro.core.HorrorUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class AmbientDreadEvent implements HorrorEvent {
	private static final int MAX_LIFETIME_TICKS = 700;
	private static final SoundEvent[] SOUNDS = new SoundEvent[] {
		SoundEvents.ENDERMAN_AMBIENT,
		SoundEvents.ENDERMAN_STARE,
		SoundEvents.WARDEN_HEARTBEAT,
		SoundEvents.WARDEN_LISTENING,
		SoundEvents.GHAST_AMBIENT,
		SoundEvents.GHAST_WARN
	};

	private final HorrorDirector director;
	/**
	 * Its own random source, separate from the director's.
	 */
	private final RandomSource random = RandomSource.create();
	private int age;
	private int nextSoundTicks;
	private boolean finished;

	public AmbientDreadEvent(HorrorDirector director) {
		this.director = director;
		// The counter is decremented before the check, so the first sound plays on tick 10 to 29.
		this.nextSoundTicks = 10 + this.random.nextInt(20);
	}

	@Override
	public void tick(Minecraft minecraft) {
		ClientLevel level = minecraft.level;
		LocalPlayer player = minecraft.player;
		// Any of these conditions ends the event permanently rather than waiting.
		if (level == null || player == null || minecraft.isPaused() || !player.isAlive()) {
			this.finished = true;
			return;
		}

		this.age++;
		// Age rises before the check, so ticks 1 to 700 run and tick 701 finishes.
		if (this.age > MAX_LIFETIME_TICKS) {
			this.finished = true;
			return;
		}

		this.nextSoundTicks--;
		if (this.nextSoundTicks > 0) {
			return;
		}

		// Next gap is 18 plus 0 to 33, giving 18 to 51 ticks.
		this.nextSoundTicks = 18 + this.random.nextInt(34);
		// Origin is taken between radii 5 and 18 as passed.
		Vec3 origin = HorrorUtil.randomHorizontalAround(player.position(), this.random, 5.0D, 18.0D);
		SoundEvent sound = SOUNDS[this.random.nextInt(SOUNDS.length)];
		float volume = Mth.nextFloat(this.random, 0.18F, 0.55F);
		float pitch = Mth.nextFloat(this.random, 0.55F, 0.95F);
		// Plays only on this client's level; nothing is sent to the server.
		level.playLocalSound(origin.x, origin.y, origin.z, sound, SoundSource.AMBIENT, volume, pitch, false);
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
