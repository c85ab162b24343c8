/*
 * Lets a player with wtclearchat.clearmychat wipe only their own chat window with 100 blank lines,
 * followed by the "You cleared your chat" text. Players without the permission get "Without
 * Permissions". Non-player senders only get the "Console message" text in the server console.
 */
package me.cydera.wtclearchat.commands;

import me.cydera.wtclearchat.WTClearChat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class clearMyChatCommand implements CommandExecutor {
    WTClearChat main;
    /**
     * Set to the sender on each player call and kept on this shared executor afterwards.
     */
    Player p;

    public clearMyChatCommand(WTClearChat main){
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(command.getName().equalsIgnoreCase("clearmychat")) {
            if(sender instanceof Player){
                this.p = (Player) sender;
                if(p.hasPermission("wtclearchat.clearmychat")) {
                    // Only this player's window is scrolled. No other player receives anything.
                    for(int i = 0; i < 100; i++) {
                        p.sendMessage("");
                    }
                    p.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("You cleared your chat")));
                }else{
                    p.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Without Permissions")));
                }
            }else{
                // Goes to the server console even when the sender was some other non-player, such
                // as a command block.
                Bukkit.getConsoleSender().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Console message")));
            }
        }
        return false;
    }
}
