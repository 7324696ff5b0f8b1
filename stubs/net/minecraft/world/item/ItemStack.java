// Stand-in for Minecraft 26.1.2.
package net.minecraft.world.item;

public record ItemStack(Item item) {
    public static final ItemStack EMPTY = new ItemStack(null);
    /**
     * Only a null item counts as empty; there is no count or air check.
     */
    public boolean isEmpty() { return item == null; }
    public Item getItem() { return item; }
}
