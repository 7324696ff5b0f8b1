// Stand-in for Minecraft 26.1.2.
package net.minecraft.world.item;

public class Item {
}
