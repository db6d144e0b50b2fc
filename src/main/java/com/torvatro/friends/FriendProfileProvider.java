/*
 * Keeps an on-disk cache of names of players seen nearby and their worn and held items, and picks
 * a name for horror events to use. load and save map the cache through CacheData to a
 * pretty-printed JSON file in the loader's config directory. rememberObserved updates the cache
 * from players in the level and saves only when something changed. chooseName prefers friend-mod
 * names, then cached names, then online players, then a fixed fallback, and never returns the
 * local player's own name from those lists. equipmentFor turns a cached name's stored item ids
 * back into stacks.
 */
package com.torvatro.friends;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.mojang.authlib.GameProfile;
import com.torvatro.TorvaTro;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FriendProfileProvider {
	public static final String FALLBACK_NAME = "Friend8";

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("terrorcraft-friends.json");
	/**
	 * When the list grows past this size, the oldest names are dropped from the end.
	 */
	private static final int MAX_RECENT_NAMES = 32;
	private static final EquipmentSlot[] TRACKED_SLOTS = {
		EquipmentSlot.HEAD,
		EquipmentSlot.CHEST,
		EquipmentSlot.LEGS,
		EquipmentSlot.FEET,
		EquipmentSlot.MAINHAND,
		EquipmentSlot.OFFHAND
	};

	private final List<String> recentNames = new ArrayList<>();
	/**
	 * Player name to slot key to item id string, as written to JSON.
	 */
	private final Map<String, Map<String, String>> equipment = new LinkedHashMap<>();

	/**
	 * A missing file, a file that parses to null, or a read or parse error all give an empty
	 * provider; errors are logged, not thrown. Blank names are dropped.
	 */
	public static FriendProfileProvider load() {
		FriendProfileProvider provider = new FriendProfileProvider();
		if (!Files.exists(PATH)) {
			return provider;
		}
		try {
			CacheData data = GSON.fromJson(Files.readString(PATH), CacheData.class);
			if (data == null) {
				return provider;
			}
			if (data.recentNames != null) {
				for (String name : data.recentNames) {
					if (name != null && !name.isBlank()) {
						provider.recentNames.add(name);
					}
				}
			}
			if (data.equipment != null) {
				provider.equipment.putAll(data.equipment);
			}
		} catch (IOException | JsonSyntaxException e) {
			TorvaTro.LOGGER.warn("Failed to read terrorcraft-friends.json; starting with an empty friend cache", e);
		}
		return provider;
	}

	/**
	 * Write failures are logged, and the in-memory cache keeps its state.
	 */
	public void save() {
		try {
			CacheData data = new CacheData();
			data.recentNames = new ArrayList<>(recentNames);
			data.equipment = new LinkedHashMap<>(equipment);
			Files.createDirectories(PATH.getParent());
			Files.writeString(PATH, GSON.toJson(data));
		} catch (IOException e) {
			TorvaTro.LOGGER.warn("Failed to save terrorcraft-friends.json", e);
		}
	}

	/**
	 * Each source is filtered for blank names and the local player's name; a source is used only
	 * if something remains.
	 */
	public String chooseName(Minecraft minecraft, RandomSource random) {
		String localName = minecraft.player == null ? null : minecraft.player.getName().getString();

		List<String> essential = new ArrayList<>();
		for (String name : EssentialFriendHook.friendNames()) {
			if (name != null && !name.isBlank() && !name.equals(localName)) {
				essential.add(name);
			}
		}
		String chosen = pickRandom(essential, random);
		if (chosen != null) {
			return chosen;
		}

		List<String> cached = new ArrayList<>();
		for (String name : recentNames) {
			// Entries here are never blank, because load filters them and rememberName only
			// receives non-blank names.
			if (!name.equals(localName)) {
				cached.add(name);
			}
		}
		chosen = pickRandom(cached, random);
		if (chosen != null) {
			return chosen;
		}

		List<String> online = new ArrayList<>();
		if (minecraft.getConnection() != null) {
			for (PlayerInfo info : minecraft.getConnection().getOnlinePlayers()) {
				String name = profileName(info.getProfile());
				if (name != null && !name.isBlank() && !name.equals(localName)) {
					online.add(name);
				}
			}
		}
		chosen = pickRandom(online, random);
		if (chosen != null) {
			return chosen;
		}

		return FALLBACK_NAME;
	}

	public void rememberObserved(Minecraft minecraft) {
		if (minecraft.level == null || minecraft.player == null) {
			return;
		}
		boolean changed = false;
		for (AbstractClientPlayer other : minecraft.level.players()) {
			// Skips the local player and entities with negative ids, such as the stalker.
			if (other == minecraft.player || other.getId() < 0) {
				continue;
			}
			String name = other.getName().getString();
			if (name.isBlank()) {
				continue;
			}
			// Non-short-circuit |= makes both calls run for every player.
			changed |= rememberName(name);
			changed |= captureEquipment(other, name);
		}
		if (changed) {
			save();
		}
	}

	/**
	 * Unknown names give an empty map; ids that fail to parse or resolve are skipped.
	 */
	public Map<EquipmentSlot, ItemStack> equipmentFor(String name) {
		Map<EquipmentSlot, ItemStack> result = new EnumMap<>(EquipmentSlot.class);
		Map<String, String> slots = equipment.get(name);
		if (slots == null) {
			return result;
		}
		for (EquipmentSlot slot : TRACKED_SLOTS) {
			String id = slots.get(slotKey(slot));
			if (id == null) {
				continue;
			}
			Identifier identifier = Identifier.tryParse(id);
			if (identifier == null) {
				continue;
			}
			Item item = BuiltInRegistries.ITEM.getValue(identifier);
			if (item == null) {
				continue;
			}
			ItemStack stack = new ItemStack(item);
			// Drops stacks that come out empty, such as an air item.
			if (!stack.isEmpty()) {
				result.put(slot, stack);
			}
		}
		return result;
	}

	/**
	 * Moves the name to the front and returns whether order or size changed. With [A, B],
	 * remembering B gives [B, A] and true; remembering A leaves the list the same and returns
	 * false.
	 */
	private boolean rememberName(String name) {
		boolean alreadyHead = !recentNames.isEmpty() && recentNames.get(0).equals(name);
		recentNames.remove(name);
		recentNames.add(0, name);
		boolean trimmed = false;
		while (recentNames.size() > MAX_RECENT_NAMES) {
			recentNames.remove(recentNames.size() - 1);
			trimmed = true;
		}
		return !alreadyHead || trimmed;
	}

	/**
	 * Empty slots are skipped, so an item recorded earlier stays cached after the player takes it
	 * off.
	 */
	private boolean captureEquipment(Player player, String name) {
		boolean changed = false;
		Map<String, String> slots = equipment.computeIfAbsent(name, key -> new LinkedHashMap<>());
		for (EquipmentSlot slot : TRACKED_SLOTS) {
			ItemStack stack = player.getItemBySlot(slot);
			if (stack.isEmpty()) {
				continue;
			}
			String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
			// put returns the previous id, or null for a new slot, so any different value counts
			// as a change.
			if (!id.equals(slots.put(slotKey(slot), id))) {
				changed = true;
			}
		}
		return changed;
	}

	private static String slotKey(EquipmentSlot slot) {
		return switch (slot) {
			case HEAD -> "head";
			case CHEST -> "chest";
			case LEGS -> "legs";
			case FEET -> "feet";
			case MAINHAND -> "mainhand";
			case OFFHAND -> "offhand";
			// Covers slots outside TRACKED_SLOTS with the lowercase enum name.
			default -> slot.name().toLowerCase(Locale.ROOT);
		};
	}

	/**
	 * Removes duplicates first so that repeats carry no extra weight: [A, A, B] becomes [A, B],
	 * each with a 1 in 2 chance.
	 */
	private static String pickRandom(List<String> names, RandomSource random) {
		if (names.isEmpty()) {
			return null;
		}
		List<String> deduped = new ArrayList<>(new LinkedHashSet<>(names));
		return deduped.get(random.nextInt(deduped.size()));
	}

	/**
	 * Calls whichever accessor the loaded GameProfile class has, name() first and then getName(),
	 * and returns null if neither exists.
	 */
	private static String profileName(GameProfile profile) {
		if (profile == null) {
			return null;
		}
		try {
			return (String) GameProfile.class.getMethod("name").invoke(profile);
		} catch (ReflectiveOperationException e) {
			try {
				return (String) GameProfile.class.getMethod("getName").invoke(profile);
			} catch (ReflectiveOperationException ignored) {
				return null;
			}
		}
	}

	/**
	 * Gson maps these fields to the JSON keys recentNames and equipment.
	 */
	private static final class CacheData {
		List<String> recentNames;
		Map<String, Map<String, String>> equipment;
	}
}
