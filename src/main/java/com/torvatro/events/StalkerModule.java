/*
 * Registers the stalker module: it prepares the jumpscare renderer and gives the director a
 * scheduler under the module id. The scheduler's lambdas read enablement and delay bounds from
 * config on each call, and its factory rolls the spawn chance before trying to create a
 * StalkerEvent.
 */
package com.torvatro.events;

import com.torvatro.config.HorrorConfig;
import com.torvatro.core.HorrorDirector;
import com.torvatro.core.HorrorModule;
import com.torvatro.render.JumpscareRenderer;

public final class StalkerModule implements HorrorModule {
	@Override
	public String id() {
		return "stalker";
	}

	@Override
	public void register(HorrorDirector director) {
		HorrorConfig config = director.config();
		JumpscareRenderer.register();
		director.registerScheduler(
			id(),
			() -> config.stalkerEnabled,
			() -> config.stalkerMinDelayTicks,
			() -> config.stalkerMaxDelayTicks,
			() -> director.rollChance(config.stalkerSpawnChance) ? StalkerEvent.tryCreate(director) : null
		);
	}
}
