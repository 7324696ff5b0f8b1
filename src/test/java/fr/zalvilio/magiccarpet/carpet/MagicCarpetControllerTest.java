/*
 * Drives the mod through Fabric events that the tests fire themselves, then checks the glass
 * blocks in each level and the overlay messages each player received. The static block registers
 * the mod's listeners once. Each test instance builds a fresh server with one player, fires tick,
 * disconnect or stopping events, and asserts on what changed. The stopping event also fires after
 * every test.
 */
package fr.zalvilio.magiccarpet.carpet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static net.minecraft.server.Main.*;

import fr.zalvilio.magiccarpet.MagicCarpetMod;

import java.util.*;

import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;

import org.junit.jupiter.api.*;

class MagicCarpetControllerTest {
    private static final Component ENABLED = Component.translatable("message.magiccarpet.enabled");
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel overworld = level(server, "overworld");
    /**
     * Default player at x 0, y 64, with the registered totem in the offhand, as join sets it up.
     */
    private final ServerPlayer player = join(overworld, 0);

    static {
        // Runs once per class because the event stub appends every registered listener;
        // initializing per test would make each event run the mod's handlers several times.
        new MagicCarpetMod().onInitialize();
    }

    @AfterEach
    void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    }

    @Test
    void totemInEitherHandLaysCarpetThatSinksWhileCrouching() {
        ServerPlayer mainHand = join(overworld, 9);
        mainHand.mainHand = mainHand.offhand;
        mainHand.offhand = ItemStack.EMPTY;
        // Adds a spectator with the totem and a player holding a plain unregistered Item; the
        // count of 18, two nine-block carpets, shows neither gets glass.
        join(overworld, 20).spectator = true;
        join(overworld, 30).offhand = new ItemStack(new Item());
        player.fallDistance = 5;
        tick();
        // A second tick must keep the count at 18 and send no second enabled message.
        tick();
        assertEquals(18, glass(overworld));
        assertEquals(List.of(ENABLED), player.overlayMessages);
        assertEquals(0, player.fallDistance);
        player.crouching = true;
        tick();
        assertEquals(18, glass(overworld));
        // Crouching keeps the block count but puts the carpet down at y 62.
        assertEquals(Blocks.GLASS, overworld.getBlockState(new BlockPos(1, 62, 1)).getBlock());
    }

    @Test
    void puttingTotemAwayClearsOnlyItsOwnGlass() {
        Block stone = new Block();
        overworld.setBlock(new BlockPos(0, 63, 0), stone.defaultBlockState(), 0);
        ServerPlayer leaving = join(overworld, 2);
        tick();
        // With the stone under the default player and a second player at x 2, the count is 14;
        // once that player drops its totem, 8 remain and the stone is untouched.
        assertEquals(14, glass(overworld));
        leaving.offhand = ItemStack.EMPTY;
        tick();
        assertEquals(8, glass(overworld));
        assertEquals(stone, overworld.getBlockState(new BlockPos(0, 63, 0)).getBlock());
        assertEquals(List.of(ENABLED, Component.translatable("message.magiccarpet.disabled")), leaving.overlayMessages);
    }

    @Test
    void leavingClearsCarpetSilently() {
        tick();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerGamePacketListenerImpl(player), server);
        assertEquals(0, glass(overworld));
        assertEquals(List.of(ENABLED), player.overlayMessages);
    }

    @Test
    void changingDimensionMovesCarpet() {
        tick();
        player.level = level(server, "the_nether");
        tick();
        assertEquals(0, glass(overworld));
        assertEquals(9, glass(player.level));
    }

    @Test
    void serverStoppingClearsEveryCarpet() {
        join(overworld, 2);
        tick();
        stop();
        assertEquals(0, glass(overworld));
    }

    private void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    private static int glass(ServerLevel level) {
        // Compares states by equality, and BlockState is a record, so this counts every cell whose
        // Block is GLASS.
        return Collections.frequency(level.blocks.values(), Blocks.GLASS.defaultBlockState());
    }
}
