/*
 * Runs the client-side horror events once per tick. Modules register schedulers, each with an id,
 * an enabled check, a delay range and an event factory. On each tick, active events advance and
 * finished or throwing ones are dropped. Then each scheduler's cooldown counts down, and its
 * factory is asked for an event when the cooldown reaches zero. While an event matching a
 * scheduler's id is active, that scheduler is skipped, so its cooldown stays frozen until the
 * event ends.
 */
package com.torvatro.core;

import com.torvatro.TorvaTro;
import com.torvatro.config.HorrorConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.util.RandomSource;

public final class HorrorDirector {
	private final HorrorConfig config;
	private final RandomSource random = RandomSource.create();
	private final List<HorrorEvent> activeEvents = new ArrayList<>();
	/**
	 * Polled in registration order on every tick.
	 */
	private final List<Scheduler> schedulers = new ArrayList<>();
	/**
	 * Ticks left before each id may try again; shared by schedulers and startEvent.
	 */
	private final Map<String, Integer> cooldowns = new HashMap<>();

	public HorrorDirector(HorrorConfig config) {
		this.config = config;
	}

	public HorrorConfig config() {
		return this.config;
	}

	public RandomSource random() {
		return this.random;
	}

	public boolean rollChance(int percent) {
		return this.config.rollPercent(this.random, percent);
	}

	public void registerScheduler(String id, BooleanSupplier enabled, IntSupplier minDelayTicks, IntSupplier maxDelayTicks, Supplier<HorrorEvent> factory) {
		this.schedulers.add(new Scheduler(id, enabled, minDelayTicks, maxDelayTicks, factory));
		// putIfAbsent keeps an existing cooldown if the same id registers twice, so the first
		// attempt waits a random delay of at least 20 ticks.
		this.cooldowns.putIfAbsent(id, this.randomDelay(minDelayTicks, maxDelayTicks));
	}

	/**
	 * Bypasses the chance roll and the enabled check, but is still skipped for null or when an
	 * event matching id is running; a cooldown of 0 becomes 20.
	 */
	public void startEvent(String id, HorrorEvent event, int cooldownTicks) {
		if (event == null || this.hasActive(id)) {
			return;
		}

		this.activeEvents.add(event);
		this.cooldowns.put(id, Math.max(20, cooldownTicks));
	}

	public void tick(Minecraft minecraft) {
		// Pausing or losing the player only halts progress; a missing client or level also cancels
		// running events.
		if (!this.config.enabled || minecraft == null || minecraft.player == null || minecraft.level == null || minecraft.isPaused()) {
			if (minecraft == null || minecraft.level == null) {
				this.clearActive();
			}
			return;
		}

		Iterator<HorrorEvent> iterator = this.activeEvents.iterator();
		while (iterator.hasNext()) {
			HorrorEvent event = iterator.next();
			try {
				// A finished event is removed here rather than ticked again.
				if (event.isFinished()) {
					iterator.remove();
				} else {
					event.tick(minecraft);
				}
			} catch (RuntimeException exception) {
				TorvaTro.LOGGER.warn("Horror event failed; removing it", exception);
				try {
					event.cancel();
				} catch (RuntimeException ignored) {
				}

				iterator.remove();
			}
		}

		for (Scheduler scheduler : this.schedulers) {
			if (this.hasActive(scheduler.id())) {
				continue;
			}

			// An id with no entry counts as ready.
			int cooldown = this.cooldowns.getOrDefault(scheduler.id(), 0);
			if (cooldown > 0) {
				this.cooldowns.put(scheduler.id(), cooldown - 1);
				continue;
			}

			// Disabled schedulers are re-checked after a short pause
			if (!scheduler.enabled().getAsBoolean()) {
				this.cooldowns.put(scheduler.id(), 100);
				continue;
			}

			try {
				HorrorEvent event = scheduler.factory().get();
				// A null result, such as a failed chance roll, still reaches the finally block, so
				// a miss costs a full random delay.
				if (event != null) {
					this.activeEvents.add(event);
					if (this.config.debugLogs) {
						TorvaTro.LOGGER.info("Started horror event {}", scheduler.id());
					}
				}
			} catch (RuntimeException exception) {
				TorvaTro.LOGGER.warn("Failed to start horror event {}", scheduler.id(), exception);
			} finally {
				this.cooldowns.put(scheduler.id(), this.randomDelay(scheduler.minDelayTicks(), scheduler.maxDelayTicks()));
			}
		}
	}

	/**
	 * True only when the option is on and the integrated server exists and is not published.
	 */
	public boolean isSingleplayerPhysical(Minecraft minecraft) {
		if (!this.config.singleworldChanges || minecraft == null) {
			return false;
		}

		IntegratedServer server = minecraft.getSingleplayerServer();
		return server != null && !server.isPublished();
	}

	/**
	 * True with no integrated server (a dedicated server) or a published one; false without a
	 * level.
	 */
	public boolean isRemoteMultiplayer(Minecraft minecraft) {
		if (minecraft == null || minecraft.level == null) {
			return false;
		}

		IntegratedServer server = minecraft.getSingleplayerServer();
		return server == null || server.isPublished();
	}

	public void clearActive() {
		for (HorrorEvent event : this.activeEvents) {
			try {
				event.cancel();
			} catch (RuntimeException ignored) {
			}
		}

		this.activeEvents.clear();
	}

	// An event counts as active for an id when its class name starts with that id
	private boolean hasActive(String id) {
		// Example: id "ambient" matches AmbientDreadEvent and "fakeplayer" matches
		// FakePlayerAmbushEvent after lowercasing.
		for (HorrorEvent event : this.activeEvents) {
			if (event.getClass().getSimpleName().toLowerCase().startsWith(id.toLowerCase())) {
				return true;
			}
		}

		return false;
	}

	private int randomDelay(IntSupplier minDelayTicks, IntSupplier maxDelayTicks) {
		// Example: with min 10 and max 5, both become 20, giving 20. With min 40 and max 60, the
		// result is 40 + nextInt(21), which gives 40 to 60 inclusive.
		int min = Math.max(20, minDelayTicks.getAsInt());
		int max = Math.max(min, maxDelayTicks.getAsInt());
		return min + this.random.nextInt(max - min + 1);
	}

	/**
	 * The suppliers are read again at each reset, so config edits apply from the next delay
	 * onward.
	 */
	private record Scheduler(String id, BooleanSupplier enabled, IntSupplier minDelayTicks, IntSupplier maxDelayTicks, Supplier<HorrorEvent> factory) {
	}
}
