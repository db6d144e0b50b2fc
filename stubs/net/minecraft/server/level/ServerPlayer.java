// Stand-in for Minecraft's ServerPlayer: the server's copy of a client player, following its position and look and sharing its health.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    private final Player client;

    public ServerPlayer(ServerLevel level, Player client) {
        super(level, client.getGameProfile());
        this.client = client;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    @Override
    public Vec3 position() {
        return client.position();
    }

    @Override
    public float getYRot() {
        return client.getYRot();
    }

    @Override
    public float getXRot() {
        return client.getXRot();
    }

    @Override
    public float getHealth() {
        return client.getHealth();
    }

    @Override
    public void setHealth(float health) {
        client.setHealth(health);
    }
}
