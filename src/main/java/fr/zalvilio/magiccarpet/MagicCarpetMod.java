/*
 * Server entry point for the mod: on initialization it registers the carpet controller's event
 * handlers, then logs a load message through the shared logger.
 */
package fr.zalvilio.magiccarpet;

import fr.zalvilio.magiccarpet.carpet.MagicCarpetController;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MagicCarpetMod implements ModInitializer {
    public static final String MOD_ID = "magiccarpet";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        MagicCarpetController.register();
        LOGGER.info(
                "MagicCarpet charge pour Minecraft 26.1.2."
        );
    }
}
