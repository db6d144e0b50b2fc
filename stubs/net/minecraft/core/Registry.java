// Stand-in for Minecraft's defaulted registry: ids to values, unknown ids give the first value.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();

    public <V extends T> V register(Identifier id, V value) {
        byId.put(id, value);
        return value;
    }

    public T getValue(Identifier id) {
        return byId.getOrDefault(id, byId.values().iterator().next());
    }

    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> entry : byId.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        // Unknown values give null; the game's defaulted registries return the default id.
        return null;
    }
}
