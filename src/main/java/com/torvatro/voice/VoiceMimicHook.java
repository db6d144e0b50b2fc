package com.torvatro.voice;

import com.torvatro.TorvaTro;
import com.torvatro.config.HorrorConfig;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Hook for the "voice mimicking" option.
 *
 * <p>Today this only logs whether a supported voicechat mod is present and the option is enabled.
 */
public final class VoiceMimicHook {
    /** Mod IDs of the supported voicechat mods. */
    private static final String[] VOICECHAT_MOD_IDS = {
        "voicechat",
        "simplevoicechat",
        "plasmovoice"
    };

    private VoiceMimicHook() {
    }

    /** Whether any supported voicechat mod is loaded. */
    public static boolean isVoicechatLoaded() {
        // Any Throwable from the loader is treated as no voicechat mod being present.
        try {
            for (String id : VOICECHAT_MOD_IDS) {
                if (FabricLoader.getInstance().isModLoaded(id)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Log feature status. */
    public static void logStatus(HorrorConfig config) {
        // Nothing is logged when the option is off.
        if (!config.voiceMimickingEnabled) {
            return;
        }

        // This only reports status; no voice is captured here.
        if (isVoicechatLoaded()) {
            TorvaTro.LOGGER.info(
                "Voicechat mod detected; voice mimicking option is enabled. "
                    + "Per-voice capture requires a voicechat-API integration build."
            );
        } else {
            TorvaTro.LOGGER.info(
                "Voice mimicking option is enabled, but no supported voicechat mod is currently loaded."
            );
        }
    }
}
