/*
 * Mod entry point for the loader; on initialization it only writes one info line to a logger named
 * after the mod id.
 */
package it.caldedex.adjacentjobs;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AdjacentJobs implements ModInitializer {
    public static final String MOD_ID = "adjacentjobs";

    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Adjacent Jobs initialized");
    }
}
