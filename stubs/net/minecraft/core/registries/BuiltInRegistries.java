// Stand-in for Minecraft 26.1.2.
package net.minecraft.core.registries;

import java.util.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final ItemRegistry ITEM = new ItemRegistry();
    public static final class ItemRegistry {
        private final Map<Item, Identifier> keys = new HashMap<>();
        public Item register(Identifier id, Item item) {
            keys.put(item, id);
            return item;
        }
        /**
         * Unregistered items give null here, not the default key that Minecraft's item registry
         * returns.
         */
        public Identifier getKey(Item item) { return keys.get(item); }
    }
}
