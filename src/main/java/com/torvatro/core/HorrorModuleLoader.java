/*
 * Instantiates a fixed list of module classes by name through no-argument constructors and
 * registers those that implement HorrorModule.
 */
package com.torvatro.core;

import com.torvatro.TorvaTro;

public final class HorrorModuleLoader {
	private static final String[] MODULE_CLASS_NAMES = {
		"com.torvatro.events.AudioModule",
		"com.torvatro.events.StalkerModule",
		"com.torvatro.events.MimicModule",
		"com.torvatro.events.FakePlayerModule"
	};

	private HorrorModuleLoader() {
	}

	public static void registerKnownModules(HorrorDirector director) {
		for (String className : MODULE_CLASS_NAMES) {
			try {
				// An absent class is skipped silently. Other reflection or linkage failures are
				// logged, and loading continues with the next name.
				Class<?> type = Class.forName(className);
				Object instance = type.getDeclaredConstructor().newInstance();
				if (instance instanceof HorrorModule module) {
					module.register(director);
				}
			} catch (ClassNotFoundException ignored) {
			} catch (ReflectiveOperationException | LinkageError exception) {
				TorvaTro.LOGGER.warn("Failed to load horror module {}", className, exception);
			}
		}
	}
}
