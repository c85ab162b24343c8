// Stand-in for the Minecraft server: a player's connection, which shows the packets sent to it.
package net.minecraft.server.v1_16_R3;

import org.bukkit.Bukkit;

public class PlayerConnection {
    private final String name;

    PlayerConnection(String name) {
        this.name = name;
    }

    public void sendPacket(PacketPlayOutTitle packet) {
        Bukkit.getServer().deliver(name + " action bar", packet.component.getString());
    }
}
