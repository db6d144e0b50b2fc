// Stand-in for Minecraft's Blocks: the blocks the mod names, with their real ids and sound types.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = register("air", false, SoundType.STONE);
    public static final Block STONE = register("stone", true, SoundType.STONE);
    public static final Block DEEPSLATE = register("deepslate", true, SoundType.DEEPSLATE);
    public static final Block COBBLESTONE = register("cobblestone", true, SoundType.STONE);
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", true, SoundType.STONE);
    public static final Block DIRT = register("dirt", true, SoundType.GRAVEL);
    public static final Block GRASS_BLOCK = register("grass_block", true, SoundType.GRASS);
    public static final Block COARSE_DIRT = register("coarse_dirt", true, SoundType.GRAVEL);
    public static final Block ROOTED_DIRT = register("rooted_dirt", true, SoundType.ROOTED_DIRT);
    public static final Block PODZOL = register("podzol", true, SoundType.GRASS);
    public static final Block MYCELIUM = register("mycelium", true, SoundType.GRASS);
    public static final Block SAND = register("sand", true, SoundType.SAND);
    public static final Block RED_SAND = register("red_sand", true, SoundType.SAND);
    public static final Block GRAVEL = register("gravel", true, SoundType.GRAVEL);
    public static final Block SANDSTONE = register("sandstone", true, SoundType.STONE);
    public static final Block RED_SANDSTONE = register("red_sandstone", true, SoundType.STONE);
    public static final Block CLAY = register("clay", true, SoundType.GRAVEL);
    public static final Block MUD = register("mud", true, SoundType.MUD);
    public static final Block MOSS_BLOCK = register("moss_block", true, SoundType.MOSS);
    public static final Block TUFF = register("tuff", true, SoundType.TUFF);
    public static final Block CALCITE = register("calcite", true, SoundType.CALCITE);
    public static final Block BASALT = register("basalt", true, SoundType.BASALT);
    public static final Block SMOOTH_BASALT = register("smooth_basalt", true, SoundType.BASALT);
    public static final Block NETHERRACK = register("netherrack", true, SoundType.NETHERRACK);

    private Blocks() {
    }

    /**
     * Unlike Minecraft's blocks, these carry only a solid flag and a sound type, with no hardness,
     * block states or other properties.
     */
    private static Block register(String name, boolean solid, SoundType soundType) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(name), new Block(solid, soundType));
    }
}
