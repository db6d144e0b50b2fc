/*
 * Server-side entry point for the mod: it holds the mod id and the logger shared across the code,
 * and on initialization only logs a startup message.
 */
package com.torvatro;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TorvaTro implements ModInitializer {
    public static final String MOD_ID = "terrorcraft";
    public static final Logger LOGGER = LoggerFactory.getLogger("TerrorCraft");

    @Override
    public void onInitialize() {
        LOGGER.info("TerrorCraft initialized. Public-server effects remain client-side; physical effects are singleplayer-only.");
    }
}
