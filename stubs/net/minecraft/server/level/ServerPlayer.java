// Stand-in for Minecraft 26.1.2.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer {
    public final List<Component> overlayMessages = new ArrayList<>();
    public ServerLevel level;
    public BlockPos position;
    public ItemStack mainHand = ItemStack.EMPTY, offhand = ItemStack.EMPTY;
    public boolean crouching, spectator;
    public double fallDistance;
    private final UUID id = UUID.randomUUID();
    public UUID getUUID() { return id; }
    public boolean isSpectator() { return spectator; }
    public boolean isCrouching() { return crouching; }
    public ItemStack getMainHandItem() { return mainHand; }
    public ItemStack getOffhandItem() { return offhand; }
    public ServerLevel level() { return level; }
    public BlockPos blockPosition() { return position; }
    /**
     * Only records the message; nothing reaches a client.
     */
    public void sendOverlayMessage(Component message) { overlayMessages.add(message); }
    public void resetFallDistance() { fallDistance = 0; }
}
