/*
 * Registers three sound schedulers, footsteps, mining and ambient, each reading its enabled flag,
 * delay range and chance from the director's config when polled.
 */
package com.torvatro.events;

import com.torvatro.core.HorrorDirector;
import com.torvatro.core.HorrorModule;

public final class AudioModule implements HorrorModule {
	@Override
	public String id() {
		return "audio";
	}

	@Override
	public void register(HorrorDirector director) {
		// Each factory rolls its chance first and returns null on a miss. Each id must prefix its
		// event's lowercased class name for the director's busy check: footsteps for
		// FootstepsEvent, mining for MiningApproachEvent, ambient for AmbientDreadEvent.
		director.registerScheduler("footsteps", () -> director.config().footstepsEnabled,
			() -> director.config().footstepsMinDelayTicks,
			() -> director.config().footstepsMaxDelayTicks,
			() -> director.rollChance(director.config().footstepsChance) ? new FootstepsEvent() : null);

		director.registerScheduler("mining", () -> director.config().miningEnabled,
			() -> director.config().miningMinDelayTicks,
			() -> director.config().miningMaxDelayTicks,
			() -> director.rollChance(director.config().blockMiningHallucinationChance) ? new MiningApproachEvent(director) : null);

		director.registerScheduler("ambient", () -> director.config().ambientDreadEnabled,
			() -> director.config().ambientDreadMinDelayTicks,
			() -> director.config().ambientDreadMaxDelayTicks,
			() -> director.rollChance(director.config().ambientDreadChance) ? new AmbientDreadEvent(director) : null);
	}
}
