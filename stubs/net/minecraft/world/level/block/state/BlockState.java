// Stand-in for Minecraft 26.1.2.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.*;

public record BlockState(Block block) {
    public Block getBlock() { return block; }
    /**
     * Only AIR counts; Minecraft also treats cave and void air as air.
     */
    public boolean isAir() { return block == Blocks.AIR; }
}
