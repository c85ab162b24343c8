// Stand-in for the Minecraft server: an online player, with exactly the permissions it was given.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.util.Collection;

import net.minecraft.server.v1_16_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    private final String name;
    private final Collection<String> permissions;
    private final EntityPlayer handle;

    public CraftPlayer(String name, Collection<String> permissions) {
        this.name = name;
        this.permissions = permissions;
        this.handle = new EntityPlayer(name);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String name) {
        // Only listed names count here, while Bukkit also weighs op status, permission defaults
        // and a permission's declared children.
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().deliver(name, message);
    }
}
