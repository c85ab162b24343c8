/*
 * Cancels chat from players lacking the mute bypass permission while the static mute flag on the
 * mute command is set, and tells them with the configured message.
 */
package me.cydera.wtclearchat.events;

import me.cydera.wtclearchat.WTClearChat;
import me.cydera.wtclearchat.commands.muteChatCommand;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class onChat implements Listener {

    /**
     * Supplies the message prefix and the config holding the muted-chat text.
     */
    public WTClearChat main;

    public onChat(WTClearChat main) {
        this.main = main;
    }

    /**
     * Chat already cancelled by another listener never reaches this handler.
     */
    @EventHandler(ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent e){
        Player p = e.getPlayer();

        if(muteChatCommand.chatMuted){
            if (!p.hasPermission("wtclearchat.mutebypass")) {
                e.setCancelled(true);
                // Fills %player% with CONSOLE and turns & color codes into chat colors.
                p.sendMessage(main.prefix + " " +
                        ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat muted message").replaceAll("%player%", "CONSOLE"))
                );
            } else if (p.hasPermission("wtclearchat.mutebypass") || p.hasPermission("wtclearchat.*")) {
                e.setCancelled(false);
            }
        } else {
            e.setCancelled(false);
        }
    }
}
