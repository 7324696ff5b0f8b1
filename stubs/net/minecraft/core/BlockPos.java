// Stand-in for Minecraft 26.1.2.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public BlockPos below(int distance) { return offset(0, -distance, 0); }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos immutable() { return this; }
}
