// Stand-in for Minecraft's chunk: writes the block into its level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;

    public LevelChunk(Level level) {
        this.level = level;
    }

    /**
     * Returns nothing here; Minecraft's returns the state it replaced
     */
    public void setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        level.setBlock(pos, state, 0);
    }
}
