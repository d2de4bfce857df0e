// Stand-in for Minecraft's block state: a block and its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BlockState {
    private final Block block;
    private final Map<IntegerProperty, Integer> values;

    public BlockState(Block block, Map<IntegerProperty, Integer> values) {
        this.block = block;
        this.values = values;
    }

    /**
     * True only for Blocks.AIR here; Minecraft also counts cave air and void air.
     */
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean is(Block block) {
        return this.block == block;
    }

    public BlockState setValue(IntegerProperty property, Integer value) {
        Map<IntegerProperty, Integer> newValues = new HashMap<>(values);
        newValues.put(property, value);
        return new BlockState(block, newValues);
    }

    public Integer getValue(IntegerProperty property) {
        return values.get(property);
    }
}
