/*
 * Spawns an enderman just behind where the local player is facing and makes the player its target.
 * It then deals 4 damage credited to that enderman. This runs on the integrated server of an
 * unpublished singleplayer world. Only the player's UUID crosses to the server task, which looks
 * the player up again and stops if they are gone.
 */
package com.torvatro.physical;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.phys.Vec3;

public final class PhysicalStalker {
    private PhysicalStalker() {
    }

    public static void executeJumpscareAttack(Minecraft client) {
        if (client == null) {
            return;
        }
        IntegratedServer server = client.getSingleplayerServer();
        LocalPlayer localPlayer = client.player;
        if (server == null || server.isPublished() || localPlayer == null) {
            return;
        }
        UUID playerId = localPlayer.getUUID();
        server.execute(() -> {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(playerId);
            if (serverPlayer == null) {
                return;
            }
            ServerLevel level = serverPlayer.level();
            // The look vector is unit length, so this steps 1.5 blocks opposite the view,
            // vertically too; looking straight down puts the enderman 1.5 blocks above.
            Vec3 behind = serverPlayer.position().subtract(serverPlayer.getLookAngle().scale(1.5D));
            EnderMan stalker = new EnderMan(EntityTypes.ENDERMAN, level);
            stalker.setPos(behind.x, behind.y, behind.z);
            stalker.setTarget(serverPlayer);
            // Damage is only dealt once the entity was actually added; otherwise the unspawned
            // enderman is discarded.
            if (level.addFreshEntity(stalker)) {
                serverPlayer.hurtServer(level, level.damageSources().mobAttack(stalker), 4.0F);
            } else {
                stalker.discard();
            }
        });
    }
}
