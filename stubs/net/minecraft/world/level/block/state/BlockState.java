// Stand-in for Minecraft's BlockState: what the mod asks of a block in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;

public class BlockState {
    private final Block block;
    private final boolean solid;
    private final SoundType soundType;

    public BlockState(Block block, boolean solid, SoundType soundType) {
        this.block = block;
        this.solid = solid;
        this.soundType = soundType;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean canOcclude() {
        return solid;
    }

    /**
     * Ignores its arguments and matches canOcclude, where Minecraft checks the shape of that face
     * at that position.
     */
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction direction) {
        return solid;
    }

    public boolean hasBlockEntity() {
        return false;
    }

    public SoundType getSoundType() {
        return soundType;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
