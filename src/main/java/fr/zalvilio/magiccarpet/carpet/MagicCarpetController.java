/*
 * Keeps a 3x3 glass platform under every non-spectator player who holds the item with id
 * NOTCH_TOTEM_ID in either hand, and removes it when the item is put away, the player disconnects
 * or the server stops. ACTIVE_CARPETS is the shared state: for each player it records the
 * dimension and the block positions that carpet owns. Each end-of-tick pass activates, moves or
 * deactivates carpets, then drops entries for players who are no longer online. Placement only
 * fills air, and removal only clears glass that no other carpet still claims. Because of this,
 * overlapping carpets share blocks without deleting each other's, and pre-existing blocks are
 * never touched.
 */
package fr.zalvilio.magiccarpet.carpet;

import fr.zalvilio.magiccarpet.MagicCarpetMod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class MagicCarpetController {
    private static final Identifier NOTCH_TOTEM_ID = Identifier.fromNamespaceAndPath("portals", "notch_totem");
    /**
     * Offsets run from -1 to 1 on x and z, giving 9 positions per carpet.
     */
    private static final int RADIUS = 1;
    /**
     * Removal only clears blocks of this type, so a tracked position that now holds another block
     * is left alone.
     */
    private static final Block CARPET_BLOCK = Blocks.GLASS;
    private static final BlockState CARPET_STATE = CARPET_BLOCK.defaultBlockState();
    /**
     * Maps a player UUID to that carpet's dimension and owned positions. The tick, disconnect and
     * stopping handlers all read and change this map.
     */
    private static final Map<UUID, CarpetState> ACTIVE_CARPETS = new HashMap<>();

    private MagicCarpetController() {
    }

    /**
     * Call once during mod initialization; each extra call would add another set of handlers.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(MagicCarpetController::tick);
        // No message is sent here, since the player is leaving.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                deactivate(server, handler.player.getUUID(), false));
        ServerLifecycleEvents.SERVER_STOPPING.register(MagicCarpetController::reset);
    }

    private static void tick(MinecraftServer server) {
        // Players seen this tick; the purge loop below uses it to find entries whose player is
        // gone.
        Set<UUID> connectedPlayers = new HashSet<>();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID playerId = player.getUUID();
            connectedPlayers.add(playerId);

            boolean active = !player.isSpectator()
                    && (isNotchTotem(player.getMainHandItem()) || isNotchTotem(player.getOffhandItem()));
            if (active) {
                // The message is sent only on the first activating tick. The empty entry gives
                // updateCarpet the player's current dimension to compare against.
                if (!ACTIVE_CARPETS.containsKey(playerId)) {
                    ACTIVE_CARPETS.put(playerId, CarpetState.empty(player.level().dimension()));
                    player.sendOverlayMessage(Component.translatable("message.magiccarpet.enabled"));
                }

                updateCarpet(playerId, player);
            } else {
                // deactivate returns at once when there is no entry, so inactive players get no
                // repeated message.
                deactivate(server, playerId, true);
            }
        }

        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, CarpetState>> iterator = ACTIVE_CARPETS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, CarpetState> entry = iterator.next();
            if (!connectedPlayers.contains(entry.getKey())) {
                removePositions(server, entry.getKey(), entry.getValue(), entry.getValue().positions());
                iterator.remove();
            }
        }
    }

    private static boolean isNotchTotem(ItemStack stack) {
        return !stack.isEmpty() && NOTCH_TOTEM_ID.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    private static void updateCarpet(UUID playerId, ServerPlayer player) {
        ServerLevel level = player.level();
        CarpetState previous = ACTIVE_CARPETS.getOrDefault(playerId, CarpetState.empty(level.dimension()));
        // Crouching lowers the platform by one extra block so the player can descend.
        int verticalOffset = player.isCrouching() ? 2 : 1;
        // Example: with feet at y=64 the platform is at y=63; while crouching it is at y=62, so
        // the player sinks one block per tick.
        Set<BlockPos> targetPositions = carpetPositions(player.blockPosition().below(verticalOffset));

        // After a dimension change, all old positions are cleared in the old dimension's level,
        // and the new carpet starts from nothing.
        if (!previous.dimension().equals(level.dimension())) {
            removePositions(level.getServer(), playerId, previous, previous.positions());
            previous = CarpetState.empty(level.dimension());
        } else {
            // Only positions the carpet has left are cleared. If the player moved one block east,
            // 3 of 9 old positions are stale and 6 are kept.
            Set<BlockPos> stalePositions = new HashSet<>(previous.positions());
            stalePositions.removeAll(targetPositions);
            removePositions(level.getServer(), playerId, previous, stalePositions);
        }

        Set<BlockPos> placedPositions = new HashSet<>();
        for (BlockPos pos : targetPositions) {
            BlockState current = level.getBlockState(pos);
            boolean alreadyTracked = previous.positions().contains(pos)
                    || isTrackedByAnother(playerId, level.dimension(), pos);

            // Only air is replaced. Solid blocks in the way are not recorded, so they are never
            // removed later.
            if (current.isAir()) {
                level.setBlock(pos, CARPET_STATE, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
                placedPositions.add(pos);
            } else if (current.getBlock() == CARPET_BLOCK && alreadyTracked) {
                placedPositions.add(pos);
            }
        }

        // The entry is replaced by an immutable copy of the positions actually held this tick.
        ACTIVE_CARPETS.put(playerId, new CarpetState(level.dimension(), Set.copyOf(placedPositions)));
        // Clearing fall distance every active tick keeps descent through the carpet from building
        // up fall damage.
        player.resetFallDistance();
    }

    private static Set<BlockPos> carpetPositions(BlockPos center) {
        Set<BlockPos> positions = new HashSet<>();
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                // Positions are made immutable because they are stored in hash sets and must not
                // change.
                positions.add(center.offset(x, 0, z).immutable());
            }
        }
        return positions;
    }

    private static void deactivate(MinecraftServer server, UUID playerId, boolean notifyPlayer) {
        // A null result means the player had no carpet, so there is nothing to clear or announce.
        CarpetState state = ACTIVE_CARPETS.remove(playerId);
        if (state == null) {
            return;
        }

        removePositions(server, playerId, state, state.positions());

        // The lookup can return null when the player is no longer in the player list.
        ServerPlayer player = server.getPlayerList().getPlayer(playerId);
        if (notifyPlayer && player != null) {
            player.sendOverlayMessage(Component.translatable("message.magiccarpet.disabled"));
        }
    }

    private static void removePositions(MinecraftServer server, UUID owner, CarpetState state, Set<BlockPos> positions) {
        // If the dimension's level is not loaded, nothing is removed and the blocks stay.
        ServerLevel level = server.getLevel(state.dimension());
        if (level == null) {
            return;
        }

        for (BlockPos pos : positions) {
            // A block shared with another carpet stays until its last owner lets go.
            if (isTrackedByAnother(owner, state.dimension(), pos)) {
                continue;
            }

            if (level.getBlockState(pos).getBlock() == CARPET_BLOCK) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            }
        }
    }

    /**
     * This is a linear scan of every carpet, so cost grows with the number of active carpets.
     */
    private static boolean isTrackedByAnother(UUID owner, ResourceKey<Level> dimension, BlockPos pos) {
        for (Map.Entry<UUID, CarpetState> entry : ACTIVE_CARPETS.entrySet()) {
            if (entry.getKey().equals(owner)) {
                continue;
            }

            CarpetState state = entry.getValue();
            if (state.dimension().equals(dimension) && state.positions().contains(pos)) {
                return true;
            }
        }
        return false;
    }

    private static void reset(MinecraftServer server) {
        // The map is copied and cleared before removal, so no carpet counts as tracking another
        // and every tracked glass block is cleared.
        Map<UUID, CarpetState> carpetsToRemove = new HashMap<>(ACTIVE_CARPETS);
        ACTIVE_CARPETS.clear();

        for (Map.Entry<UUID, CarpetState> entry : carpetsToRemove.entrySet()) {
            removePositions(server, entry.getKey(), entry.getValue(), entry.getValue().positions());
        }

        MagicCarpetMod.LOGGER.debug("Plateformes Magic Carpet nettoyees.");
    }

    private record CarpetState(ResourceKey<Level> dimension, Set<BlockPos> positions) {
        private static CarpetState empty(ResourceKey<Level> dimension) {
            return new CarpetState(dimension, Set.of());
        }
    }
}
