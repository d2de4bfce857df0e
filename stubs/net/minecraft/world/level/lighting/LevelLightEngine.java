// Stand-in for Minecraft's light engine: keeps the positions it is asked to recheck.
package net.minecraft.world.level.lighting;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    public final Set<BlockPos> checkedBlocks = new HashSet<>();

    /**
     * Only records the position; Minecraft's queues the block for relighting
     */
    public void checkBlock(BlockPos pos) {
        checkedBlocks.add(pos);
    }
}
