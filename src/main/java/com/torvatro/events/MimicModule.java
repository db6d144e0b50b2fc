/*
 * Registers the mimic under the id "mimic", with its enabled flag, delay bounds and spawn chance
 * read from the director's config through suppliers, so each call sees the current config. One
 * friend profile provider, loaded at registration, is shared by every MimicEvent this creates.
 */
package com.torvatro.events;

import com.torvatro.core.HorrorDirector;
import com.torvatro.core.HorrorModule;
import com.torvatro.friends.FriendProfileProvider;

/** Registers the mimic scheduler (approach + ambush, one event/fake at a time). */
public final class MimicModule implements HorrorModule {
    @Override
    public String id() {
        return "mimic";
    }

    @Override
    public void register(HorrorDirector director) {
        FriendProfileProvider friends = FriendProfileProvider.load();
        director.registerScheduler(id(),
                () -> director.config().mimicEnabled,
                () -> director.config().mimicMinDelayTicks,
                () -> director.config().mimicMaxDelayTicks,
                () -> director.rollChance(director.config().mimicSpawnChance)
                        ? new MimicEvent(director, friends)
                        : null);
    }
}
