/*
 * Plugin entry point that loads the config, reads the chat prefix, binds the four commands and
 * registers the chat listener when the server enables it. Every executor and the listener gets
 * this instance and reads prefix and getConfig() from it when they run. It also handles
 * /wtclearchat itself: players with wtclearchat.help see a command list, other players and
 * non-player senders see a credit line.
 */
package me.cydera.wtclearchat;

import me.cydera.wtclearchat.commands.clearChatCommand;
import me.cydera.wtclearchat.commands.clearMyChatCommand;
import me.cydera.wtclearchat.commands.muteChatCommand;
import me.cydera.wtclearchat.events.onChat;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class WTClearChat extends JavaPlugin implements CommandExecutor {

    /**
     * Set only in onEnable from the "Prefix" key with & codes turned into colors, so editing the
     * config changes it only after the plugin is enabled again.
     */
    public String prefix;

    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&6&lWTClearChat &8>> &eplugin enabled!"));
        // saveDefaultConfig writes the bundled config.yml only when no file exists yet, so a
        // server's edited file is kept.
        getConfig().options().copyDefaults(); saveDefaultConfig();
        // translateAlternateColorCodes swaps '&' plus a valid code character for the section-sign
        // color code, so "&6[Chat]" becomes "[Chat]" in gold.
        prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
        registerCommands();
        registerEvents();
    }
    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&6&lWTClearChat &8>> &cplugin disabled!"));
    }

    /**
     * Each name has to be a command declared in the plugin descriptor, because getPluginCommand
     * returns null for unknown names. Aliases such as /cchat reach the same executor under the
     * main name.
     */
    private void registerCommands(){
        Bukkit.getPluginCommand("wtclearchat").setExecutor(this);
        Bukkit.getPluginCommand("clearchat").setExecutor(new clearChatCommand(this));
        Bukkit.getPluginCommand("mutechat").setExecutor(new muteChatCommand(this));
        Bukkit.getPluginCommand("clearmychat").setExecutor(new clearMyChatCommand(this));
    }

    private void registerEvents() {
        Bukkit.getPluginManager().registerEvents(new onChat(this), this);
    }

    /**
     * Answers only when there are no arguments, so a player who types /wtclearchat with any
     * argument gets no reply from this branch.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
            if(command.getName().equalsIgnoreCase("wtclearchat")) {
                if(sender instanceof Player) {
                    Player p = (Player)sender;
                    if (args.length == 0) {
                        if (p.hasPermission("wtclearchat.help")) {
                            p.sendMessage("\n" + prefix + " " + ChatColor.translateAlternateColorCodes('&', "&eWTClearChat - COMMANDS:\n" +
                                    "&f/mutechat &e| &f/mchat &e- &fMute the chat\n" +
                                    "&f/clearchat <player> &e| &f/cchat <player> &e- &fClear the chat\n" +
                                    "&f/clearmychat &e| &f/cmychat &e- &fClear own chat\n"));
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6&lSpigot Page:\n &ehttps://plugins.example/members/author/"));
                        }else{
                            p.sendMessage("\n" + prefix + " " + ChatColor.translateAlternateColorCodes('&',"&ePlugin made by: Avery Stone\n"));
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&6&lSpigot Page:\n &ehttps://plugins.example/members/author/"));
                        }
                    }
                }else{
                    // Non-player senders such as the console get the credit as a TextComponent
                    // through the spigot() sender API; the trailing &f resets the color.
                    sender.spigot().sendMessage(new TextComponent("\n" + prefix + " " + ChatColor.translateAlternateColorCodes('&',"&ePlugin made by: Avery Stone\n&f")));
                }
            }
        return false;
    }
}
