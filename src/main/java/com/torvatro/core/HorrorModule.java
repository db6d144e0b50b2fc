/*
 * A feature set that adds its schedulers to a director on registration.
 */
package com.torvatro.core;

public interface HorrorModule {
	String id();

	void register(HorrorDirector director);
}
