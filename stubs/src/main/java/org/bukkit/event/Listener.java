// Stand-in for the Minecraft server: a plug-in's object whose @EventHandler methods hear events.
package org.bukkit.event;

public interface Listener {
}
