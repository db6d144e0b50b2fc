// Stand-in for Minecraft's ClientAsset: a texture from the game's resources.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface ClientAsset {
    record ResourceTexture(Identifier id, Identifier texturePath) {
    }
}
