// Stand-in for Minecraft's Level: a flat world over a block store that client and server share, and its entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(Identifier.withDefaultNamespace("overworld"));

    public final List<Entity> entities = new ArrayList<>();
    private final String name;
    private final Map<BlockPos, BlockState> blocks;

    protected Level(String name, Map<BlockPos, BlockState> blocks) {
        this.name = name;
        this.blocks = blocks;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public int getMinY() {
        return -64;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    // Changed blocks, else the flat world: grass at 63 over three layers of dirt over stone
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) {
            return state;
        }
        int y = pos.getY();
        Block block = y > 63 || y < getMinY() ? Blocks.AIR : y == 63 ? Blocks.GRASS_BLOCK : y >= 60 ? Blocks.DIRT : Blocks.STONE;
        return block.defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos.immutable(), state);
        return true;
    }

    // Walks the segment in twentieths of a block and stops at the first occluding block
    public HitResult clip(ClipContext context) {
        Vec3 ray = context.to().subtract(context.from());
        int steps = (int) Math.ceil(Math.sqrt(ray.lengthSqr()) * 20.0);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = context.from().add(ray.scale(steps == 0 ? 0.0 : (double) i / steps));
            if (getBlockState(BlockPos.containing(point)).canOcclude()) {
                return new HitResult(HitResult.Type.BLOCK);
            }
        }
        return new HitResult(HitResult.Type.MISS);
    }

    protected void add(Entity entity) {
        entities.add(entity);
        System.out.println("[" + name + "] + " + entity);
    }

    @Override
    public String toString() {
        return name;
    }
}
