package com.torvatro.render;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

/**
 * A {@link RemotePlayer} variant whose skin is provided explicitly rather than retrieved from
 * Mojang authentication services on the player info. The skin resolves purely from local game
 * resource assets (no network) and uses the wide model.
 */
public class SkinnedRemotePlayer extends RemotePlayer {
    private final PlayerSkin skin;

    public SkinnedRemotePlayer(
        ClientLevel level,
        GameProfile profile,
        Identifier skinId,
        Identifier skinTexturePath
    ) {
        super(level, profile);
        ClientAsset.ResourceTexture body = new ClientAsset.ResourceTexture(skinId, skinTexturePath);
        // No cape or elytra texture is supplied. The skin is built once and reused for every
        // getSkin call.
        this.skin = PlayerSkin.insecure(body, null, null, PlayerModelType.WIDE);
    }

    /**
     * Returns the fixed skin instead of one resolved from player info.
     */
    @Override
    public PlayerSkin getSkin() {
        return skin;
    }
}
