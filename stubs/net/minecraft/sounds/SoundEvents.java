// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, with their real ids.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent STONE_STEP = of("block.stone.step");
    public static final SoundEvent GRASS_STEP = of("block.grass.step");
    public static final SoundEvent DEEPSLATE_STEP = of("block.deepslate.step");
    public static final SoundEvent ENDERMAN_AMBIENT = of("entity.enderman.ambient");
    public static final SoundEvent ENDERMAN_STARE = of("entity.enderman.stare");
    public static final SoundEvent ENDERMAN_SCREAM = of("entity.enderman.scream");
    public static final SoundEvent WARDEN_HEARTBEAT = of("entity.warden.heartbeat");
    public static final SoundEvent WARDEN_LISTENING = of("entity.warden.listening");
    public static final SoundEvent GHAST_AMBIENT = of("entity.ghast.ambient");
    public static final SoundEvent GHAST_WARN = of("entity.ghast.warn");
    public static final SoundEvent GHAST_SCREAM = of("entity.ghast.scream");

    private SoundEvents() {
    }

    /**
     * Builds the event only; Minecraft's SoundEvents also registers each one in the sound event
     * registry.
     */
    public static SoundEvent of(String name) {
        return new SoundEvent(Identifier.withDefaultNamespace(name));
    }
}
