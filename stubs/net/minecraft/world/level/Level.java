// Stand-in for Minecraft 26.1.2.
package net.minecraft.world.level;

public class Level {
}
