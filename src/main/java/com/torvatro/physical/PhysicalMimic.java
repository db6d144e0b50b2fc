/*
 * Creates a zombie with a visible name and copies of the given equipment, places it on solid
 * ground behind the local player, and makes that player its target. It only does this in an
 * unpublished singleplayer world. spawnHostileMimic reads the spawn point, dimension and player
 * UUID on the calling thread, then queues a task on the integrated server. That task resolves the
 * level and player from those values and calls findGround to settle the height. Runtime failures
 * inside the task are logged rather than thrown.
 */
package com.torvatro.physical;

import com.torvatro.TorvaTro;
import com.torvatro.core.HorrorUtil;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns a physical mimic in the single player world.
 *
 * <p>The mimic is a zombie with a visible custom name tag and copied equipment.
 */
public final class PhysicalMimic {
    /**
     * Static helpers only; no instances.
     */
    private PhysicalMimic() {
    }

    /**
     * Spawn one hostile mimic behind the player and set it to target them. Safe to call from the
     * client thread; the actual server work is dispatched onto the integrated server thread.
     */
    public static void spawnHostileMimic(Minecraft client, String nameText, Map<EquipmentSlot, ItemStack> equipment) {
        IntegratedServer server = client.getSingleplayerServer();
        LocalPlayer localPlayer = client.player;
        // Returns early for a world opened to LAN, or when there is no player or client level to
        // read position and dimension from.
        if (server == null || server.isPublished() || localPlayer == null || client.level == null) {
            return;
        }

        // The spawn point and keys are captured here so the server task works only from these
        // copied values; 8 to 16 is the distance range handed to HorrorUtil.behindPlayer.
        Vec3 rawSpawn = HorrorUtil.behindPlayer(localPlayer, RandomSource.create(), 8.0D, 16.0D);
        ResourceKey<Level> dimension = client.level.dimension();
        UUID playerId = localPlayer.getUUID();

        server.execute(() -> {
            try {
                ServerLevel level = server.getLevel(dimension);
                if (level == null) {
                    return;
                }

                // Creation can yield null, in which case nothing is spawned.
                Zombie zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.EVENT);
                if (zombie == null) {
                    return;
                }

                BlockPos groundPos = findGround(level, rawSpawn);
                // Adding 0.5 centres the zombie on the chosen block; ground at (10, 64, -3) puts
                // it at (10.5, 64, -2.5).
                zombie.setPos(groundPos.getX() + 0.5D, groundPos.getY(), groundPos.getZ() + 0.5D);
                zombie.setCustomName(Component.literal(nameText));
                zombie.setCustomNameVisible(true);
                // Marks the zombie as persistent so it is not despawned for being far from the
                // player.
                zombie.setPersistenceRequired();
                equipment.forEach((slot, stack) -> {
                    if (stack != null && !stack.isEmpty()) {
                        // Each non-empty stack is copied so the zombie holds its own ItemStack,
                        // and a zero drop chance stops the gear dropping on death.
                        zombie.setItemSlot(slot, stack.copy());
                        zombie.setDropChance(slot, 0.0F);
                    }
                });

                // The player is looked up again by UUID on the server; if they are gone the zombie
                // still spawns, only without a target.
                ServerPlayer target = server.getPlayerList().getPlayer(playerId);
                level.addFreshEntity(zombie);
                if (target != null) {
                    zombie.setTarget(target);
                }
            } catch (RuntimeException exception) {
                TorvaTro.LOGGER.warn("Failed to spawn physical mimic", exception);
            }
        });
    }

    /**
     * Scans down from two blocks above the raw point for a block with air at feet and head and a
     * sturdy top face beneath. It stops after 14 steps or near the world bottom and then falls
     * back to the unadjusted block. For example, a raw y of 70.3 starts at 72 and checks down to
     * 59.
     */
    private static BlockPos findGround(ServerLevel level, Vec3 rawSpawn) {
        BlockPos blockPos = BlockPos.containing(rawSpawn);
        BlockPos checkPos = blockPos.above(2);
        // The lower bound keeps checkPos.below() above the lowest layer of the world.
        for (int i = 0; i < 14 && checkPos.getY() > level.getMinY() + 1; i++, checkPos = checkPos.below()) {
            if (level.getBlockState(checkPos.below()).isFaceSturdy(level, checkPos.below(), Direction.UP)
                && level.getBlockState(checkPos).isAir()
                && level.getBlockState(checkPos.above()).isAir()) {
                return checkPos;
            }
        }
        return blockPos;
    }
}
