// Stand-in for Minecraft's IntegratedServer: the singleplayer server; tasks run on its next tick.
package net.minecraft.client.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class IntegratedServer {
    private final ServerLevel level;
    private final boolean published;
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public IntegratedServer(ServerLevel level, boolean published) {
        this.level = level;
        this.published = published;
    }

    public boolean isPublished() {
        return published;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return dimension.equals(level.dimension()) ? level : null;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /**
     * Always queues for runAllTasks; Minecraft's server runs the task at once when called on its
     * own thread.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
