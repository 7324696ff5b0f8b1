/*
 * Client entry point that only logs that the client side has initialized.
 */
package fr.zalvilio.magiccarpet.client;

import fr.zalvilio.magiccarpet.MagicCarpetMod;

import net.fabricmc.api.ClientModInitializer;

public class MagicCarpetClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MagicCarpetMod.LOGGER.info("MagicCarpet client initialise.");
    }
}
