// Stand-in for Minecraft's ClientLevel: the world as the client sees and hears it, with one light level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    public int light;

    public ClientLevel(Map<BlockPos, BlockState> blocks) {
        super("world", blocks);
    }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof AbstractClientPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    public void addEntity(Entity entity) {
        add(entity);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        entities.stream().filter(entity -> entity.getId() == id).findFirst().ifPresent(Entity::discard);
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Ignores pos and returns the one level set by the light command, unlike the game, which
        // reads sky and block light at that position.
        return light;
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        System.out.printf(Locale.ROOT, "[sound] %s %s at %s volume %.2f pitch %.2f%n",
                sound, source.name().toLowerCase(Locale.ROOT), new Vec3(x, y, z), volume, pitch);
    }
}
