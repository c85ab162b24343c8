// Stand-in for the Minecraft server: whoever runs a command, a player or the console.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    default Spigot spigot() {
        return new Spigot(this);
    }

    class Spigot {
        private final CommandSender sender;

        Spigot(CommandSender sender) {
            this.sender = sender;
        }

        /**
         * Only plain text is sent; Spigot keeps the component's formatting.
         */
        public void sendMessage(BaseComponent component) {
            sender.sendMessage(component.toPlainText());
        }
    }
}
