// Stand-in for Minecraft's ServerLevel: the integrated server's side of the shared world.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    public ServerLevel(Map<BlockPos, BlockState> blocks) {
        super("server", blocks);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        // Always null; the game returns the block entity at pos, if there is one.
        return null;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        System.out.println("[server] block broken: " + state + " at " + pos + (dropBlock ? ", dropped" : ""));
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        add(entity);
        return true;
    }

    public DamageSources damageSources() {
        return new DamageSources();
    }
}
