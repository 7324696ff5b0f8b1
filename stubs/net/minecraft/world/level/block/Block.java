// Stand-in for Minecraft 26.1.2.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2;
    private final BlockState defaultState = new BlockState(this);
    public BlockState defaultBlockState() { return defaultState; }
}
