// Stand-in for the Minecraft server: the game's side of an online player, with its connection.
package net.minecraft.server.v1_16_R3;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(String name) {
        playerConnection = new PlayerConnection(name);
    }
}
