// Stand-in for Minecraft's ClientPacketListener: the connection's list of online players.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;

public class ClientPacketListener {
    private final Collection<PlayerInfo> onlinePlayers = new ArrayList<>();

    public Collection<PlayerInfo> getOnlinePlayers() {
        return onlinePlayers;
    }
}
