// Stand-in for Minecraft's SoundType: a block's volume, pitch, and its real hit and break sounds.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Keeps only break and hit sounds, where Minecraft's SoundType also has step, place and fall
 * sounds.
 */
public class SoundType {
    public static final SoundType STONE = of("stone");
    public static final SoundType DEEPSLATE = of("deepslate");
    public static final SoundType GRAVEL = of("gravel");
    public static final SoundType GRASS = of("grass");
    public static final SoundType ROOTED_DIRT = of("rooted_dirt");
    public static final SoundType SAND = of("sand");
    public static final SoundType MUD = of("mud");
    public static final SoundType MOSS = of("moss");
    public static final SoundType TUFF = of("tuff");
    public static final SoundType CALCITE = of("calcite");
    public static final SoundType BASALT = of("basalt");
    public static final SoundType NETHERRACK = of("netherrack");

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent hitSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent hitSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.hitSound = hitSound;
    }

    private static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, SoundEvents.of("block." + name + ".break"), SoundEvents.of("block." + name + ".hit"));
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }

    public SoundEvent getHitSound() {
        return hitSound;
    }
}
