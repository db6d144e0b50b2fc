// Stand-in for Minecraft's PlayerSkin: the textures a player is drawn with.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

public record PlayerSkin(ClientAsset.ResourceTexture body, ClientAsset.ResourceTexture cape, ClientAsset.ResourceTexture elytra, PlayerModelType model) {
    public static PlayerSkin insecure(ClientAsset.ResourceTexture body, ClientAsset.ResourceTexture cape, ClientAsset.ResourceTexture elytra, PlayerModelType model) {
        return new PlayerSkin(body, cape, elytra, model);
    }
}
