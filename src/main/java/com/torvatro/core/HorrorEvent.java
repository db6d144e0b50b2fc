/*
 * Contract for a client effect the director ticks until isFinished returns true.
 */
package com.torvatro.core;

import net.minecraft.client.Minecraft;

public interface HorrorEvent {
	void tick(Minecraft minecraft);

	boolean isFinished();

	default void cancel() {
	}
}
