// Stand-in for Minecraft's AbstractClientPlayer: a player in the client's world, with its skin.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

public class AbstractClientPlayer extends Player {
    private static final Identifier DEFAULT_SKIN = Identifier.withDefaultNamespace("entity/player/wide/steve");

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    public PlayerSkin getSkin() {
        // Always the wide Steve skin; the game uses the profile's skin or a default picked from
        // the UUID.
        return PlayerSkin.insecure(new ClientAsset.ResourceTexture(DEFAULT_SKIN,
                Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png")), null, null, PlayerModelType.WIDE);
    }

    @Override
    public String toString() {
        return super.toString() + " skin " + GuiGraphicsExtractor.texture(getSkin().body().texturePath());
    }
}
