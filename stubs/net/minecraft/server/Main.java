// Stand-in for Minecraft 26.1.2 and Fabric Loader: starts the mod and plays a game.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;

public final class Main {
    /**
     * Unlike Minecraft's server entry point, runs the mod's entrypoints, ticks one player three
     * times and then fires server stopping.
     */
    public static void main(String[] args) throws Exception {
        String mod = new String(Main.class.getResourceAsStream("/fabric.mod.json").readAllBytes());
        start(mod, "main", "onInitialize");
        start(mod, "client", "onInitializeClient");
        ServerPlayer player = join(level(new MinecraftServer(), "overworld"), 0);
        tick(player);
        player.crouching = true;
        tick(player);
        player.offhand = ItemStack.EMPTY;
        tick(player);
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(player.level().getServer());
    }

    public static ServerLevel level(MinecraftServer server, String dimension) {
        return server.getLevel(new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", dimension)));
    }

    public static ServerPlayer join(ServerLevel level, int x) {
        ServerPlayer player = new ServerPlayer();
        player.level = level;
        player.position = new BlockPos(x, 64, 0);
        player.offhand = new ItemStack(BuiltInRegistries.ITEM.register(
                Identifier.fromNamespaceAndPath("portals", "notch_totem"), new Item()));
        level.getServer().getPlayerList().getPlayers().add(player);
        return player;
    }

    private static void start(String mod, String entrypoint, String method) throws Exception {
        // Finds the class by plain text search, so the entry must be written exactly as "main": ["
        // ; Fabric Loader parses the JSON.
        Class<?> type = Class.forName(mod.split("\"" + entrypoint + "\": \\[\"")[1].split("\"")[0]);
        type.getMethod(method).invoke(type.getDeclaredConstructor().newInstance());
    }

    private static void tick(ServerPlayer player) {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(player.level().getServer());
        System.out.println(player.overlayMessages + " " + player.level().blocks.keySet().stream()
                .filter(pos -> player.level().getBlockState(pos).getBlock() == Blocks.GLASS).toList());
        player.overlayMessages.clear();
    }
}
