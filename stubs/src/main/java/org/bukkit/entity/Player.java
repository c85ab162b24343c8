// Stand-in for the Minecraft server: an online player.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    Player getPlayer();

    Server getServer();
}
