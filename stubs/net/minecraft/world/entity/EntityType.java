// Stand-in for Minecraft's EntityType: a named kind of entity that can create one.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final String name;
    private final BiFunction<EntityType<T>, Level, T> factory;

    public EntityType(String name, BiFunction<EntityType<T>, Level, T> factory) {
        this.name = name;
        this.factory = factory;
    }

    public T create(Level level, EntitySpawnReason reason) {
        return factory.apply(this, level);
    }

    @Override
    public String toString() {
        return name;
    }
}
