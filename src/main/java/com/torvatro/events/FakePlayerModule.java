/*
 * Registers the ambush scheduler under id fakeplayer, which prefixes FakePlayerAmbushEvent's
 * lowercased class name. The factory yields null on a failed roll or when tryCreate finds no
 * player or spot.
 */
package com.torvatro.events;

import com.torvatro.core.HorrorDirector;
import com.torvatro.core.HorrorModule;

public final class FakePlayerModule implements HorrorModule {
	@Override
	public String id() {
		return "fakeplayer";
	}

	@Override
	public void register(HorrorDirector director) {
		director.registerScheduler(this.id(),
			() -> director.config().fakePlayerAmbushEnabled,
			() -> director.config().fakePlayerAmbushMinDelayTicks,
			() -> director.config().fakePlayerAmbushMaxDelayTicks,
			() -> director.rollChance(director.config().fakePlayerAmbushChance) ? FakePlayerAmbushEvent.tryCreate(director) : null);
	}
}
