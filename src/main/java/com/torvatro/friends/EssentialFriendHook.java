/*
 * Reads friend names from an optional friends mod, found by mod id, purely through reflection, so
 * nothing here links against that mod. friendNames calls each static entry point to get a manager
 * object, pulls a collection from it by trying several method names, and pulls a name from each
 * entry. Every failure along the way falls back to an empty result instead of throwing.
 */
package com.torvatro.friends;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class EssentialFriendHook {
	private static final String[][] ENTRY_POINTS = {
		{"gg.essential.api.EssentialAPI", "getFriends"},
		{"gg.essential.api.EssentialAPI", "friends"}
	};
	/**
	 * Tried in order; the first that returns an Iterable or an array wins.
	 */
	private static final String[] LIST_METHODS = {"getList", "list", "getFriends", "friends", "getAll"};
	private static final String[] NAME_METHODS = {"getName", "name", "getUsername", "getDisplayName"};

	private EssentialFriendHook() {
	}

	/**
	 * Returns unique names in first-seen order, taken from the first entry point that yields any
	 * name.
	 */
	public static List<String> friendNames() {
		try {
			if (!FabricLoader.getInstance().isModLoaded("essential")) {
				return List.of();
			}
		} catch (Throwable ignored) {
			return List.of();
		}

		try {
			Set<String> names = new LinkedHashSet<>();
			for (String[] entryPoint : ENTRY_POINTS) {
				Object friendsManager = invokeStatic(entryPoint[0], entryPoint[1]);
				if (friendsManager == null) {
					continue;
				}
				for (Object friend : extractCollection(friendsManager)) {
					String name = extractName(friend);
					if (name != null && !name.isBlank()) {
						names.add(name);
					}
				}
				if (!names.isEmpty()) {
					break;
				}
			}
			return List.copyOf(names);
		} catch (Throwable ignored) {
			return List.of();
		}
	}

	private static Object invokeStatic(String className, String methodName) {
		try {
			Class<?> type = Class.forName(className);
			Method method = type.getMethod(methodName);
			return method.invoke(null);
		} catch (Throwable ignored) {
			return null;
		}
	}

	private static Iterable<?> extractCollection(Object friendsManager) {
		for (String methodName : LIST_METHODS) {
			try {
				Method method = friendsManager.getClass().getMethod(methodName);
				Object result = method.invoke(friendsManager);
				if (result instanceof Iterable<?> iterable) {
					return iterable;
				}
				if (result instanceof Object[] array) {
					return List.of(array);
				}
			} catch (Throwable ignored) {
			}
		}
		return List.of();
	}

	private static String extractName(Object friend) {
		return extractName(friend, 0);
	}

	/**
	 * Each name method that returns a non-String object is searched in turn, up to depth 2. A
	 * chain friend, then object, then object stops at depth 3 with null.
	 */
	private static String extractName(Object friend, int depth) {
		if (friend == null || depth > 2) {
			return null;
		}
		for (String methodName : NAME_METHODS) {
			try {
				Method method = friend.getClass().getMethod(methodName);
				Object result = method.invoke(friend);
				if (result instanceof String name) {
					return name;
				}
				// Skipping results equal to the object itself avoids recursing on methods that
				// return this.
				if (result != null && result != friend) {
					String nested = extractName(result, depth + 1);
					if (nested != null) {
						return nested;
					}
				}
			} catch (Throwable ignored) {
			}
		}
		// Tried only after every name method has failed.
		try {
			Object profile = friend.getClass().getMethod("getProfile").invoke(friend);
			if (profile != null && profile != friend) {
				return extractName(profile, depth + 1);
			}
		} catch (Throwable ignored) {
		}
		return null;
	}
}
