// Stand-in for Minecraft 26.1.2.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(), GLASS = new Block();
}
