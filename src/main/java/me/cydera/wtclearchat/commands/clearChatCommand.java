/*
 * Implements /clearchat for players and the console. With no argument it visits each online
 * player: anyone without wtclearchat.bypass gets 100 blank lines and then the "Chat cleared"
 * notice, while bypass holders get only a notice. With one argument only the named online player
 * is handled that way, and the issuer gets a confirmation. All texts come from config keys on the
 * plugin instance, with %player% replaced by the issuer's name or "CONSOLE". When "Enable
 * Actionbar" is true, each handled player also gets an action-bar packet. Player issuers need
 * wtclearchat.clearchat or wtclearchat.*, and also wtclearchat.clearothers to name a target.
 */
package me.cydera.wtclearchat.commands;

import me.cydera.wtclearchat.WTClearChat;

import net.minecraft.server.v1_16_R3.IChatBaseComponent;
import net.minecraft.server.v1_16_R3.PacketPlayOutTitle;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class clearChatCommand implements CommandExecutor {
    WTClearChat main;
    /**
     * Holds the player who ran the command. It is assigned at the start of the player branch and
     * stays on this shared executor between calls.
     */
    Player p;

    public clearChatCommand(WTClearChat main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(command.getName().equalsIgnoreCase("clearchat")) {
            if (sender instanceof Player) {
                p = (Player) sender;
                if (p.hasPermission("wtclearchat.clearchat") || p.hasPermission("wtclearchat.*")) {
                    if (args.length == 0) {
                        // Clears for every online player, including the issuer, unless that player
                        // has the bypass permission.
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            if (!player.getPlayer().hasPermission("wtclearchat.bypass")) {
                                // 100 empty lines push the earlier messages up and out of the
                                // visible chat window. The player's client history itself is not
                                // removed.
                                for (int i = 0; i < 100; i++) {
                                    player.getPlayer().sendMessage("");
                                }
                                // replaceAll treats "%player%" as a regex, but it has no
                                // metacharacters, so it matches literally and puts the issuer's
                                // name in the notice.
                                player.getPlayer().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat cleared").replaceAll("%player%", p.getName())));
                            } else {
                                if (player.getPlayer().hasPermission("wtclearchat.bypass") || p.hasPermission("wtclearchat.*")) {
                                    player.getPlayer().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat cleared bypass").replaceAll("%player%", p.getName())));
                                    }
                            }
                            // The flag is read for each player, so bypass holders also get the
                            // action bar, even though their chat was not cleared.
                            if(main.getConfig().getBoolean("Enable Actionbar")) {
                                // The config text is placed in a {"text":"..."} JSON object and
                                // parsed into a chat component. The three ints 5, 10, 5 fill the
                                // packet's fade-in, stay and fade-out tick fields.
                                PacketPlayOutTitle actionbar = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Actionbar Chat cleared").replaceAll("%player%", p.getName())) + "\"}"), 5, 10, 5);
                                ((CraftPlayer) player.getPlayer()).getHandle().playerConnection.sendPacket(actionbar);
                            }
                        }
                        // Sent once after the loop, so the issuer sees this confirmation below
                        // their own notice.
                        p.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("You cleared the chat")));
                    } else if (args.length == 1) {
                        // The clear happens only if the issuer may clear others and the named
                        // player is online. Otherwise nothing at all is sent, not even an error.
                        if (p.hasPermission("wtclearchat.clearothers") && p.getServer().getPlayerExact(args[0]) != null) {
                            Player target = Bukkit.getPlayerExact(args[0]);
                            if (!target.hasPermission("wtclearchat.bypass")) {
                                for (int i = 0; i < 100; i++) {
                                    target.sendMessage("");
                                }
                                // Single-target clears use their own "by player" keys, so their
                                // wording can differ from the broadcast version.
                                target.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat cleared by player").replaceAll("%player%", p.getName())));
                            } else {
                                if (target.hasPermission("wtclearchat.bypass") || p.hasPermission("wtclearchat.*")) {
                                    target.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat cleared bypass by player").replaceAll("%player%", p.getName())));
                                }
                            }
                            if(main.getConfig().getBoolean("Enable Actionbar")) {
                                PacketPlayOutTitle actionbar = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Actionbar Chat cleared").replaceAll("%player%", p.getName())) + "\"}"), 5, 10, 5);
                                ( (CraftPlayer) target.getPlayer() ).getHandle().playerConnection.sendPacket(actionbar);
                            }
                            // In this confirmation, %player% is the target's name, not the
                            // issuer's.
                            p.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("You cleared the chat player").replaceAll("%player%", target.getName())));
                        }
                    } else if (args.length > 1) {
                        // Two or more arguments only show the usage text from "Chat clear help".
                        p.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat clear help")));
                    }
                } else {
                    p.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Without Permissions")));
                }
            } else {
                // The console branch has no permission check and puts the literal name "CONSOLE"
                // into %player%. A full clear sends no confirmation back to the console.
                if (args.length == 0) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (!player.getPlayer().hasPermission("wtclearchat.bypass")) {
                            for (int i = 0; i < 100; i++) {
                                player.getPlayer().sendMessage("");
                            }
                            player.getPlayer().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat cleared").replaceAll("%player%", "CONSOLE")));
                        } else {
                            if (player.getPlayer().hasPermission("wtclearchat.bypass") || p.hasPermission("wtclearchat.*")) {
                                player.getPlayer().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat cleared bypass").replaceAll("%player%", "CONSOLE")));
                            }
                        }
                        if(main.getConfig().getBoolean("Enable Actionbar")) {
                            PacketPlayOutTitle actionbar = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Actionbar Chat cleared").replaceAll("%player%", "CONSOLE")) + "\"}"), 5, 10, 5);
                            ((CraftPlayer) player.getPlayer()).getHandle().playerConnection.sendPacket(actionbar);
                        }
                    }
                } else if (args.length == 1) {
                    // Same single-target flow as the player branch. An unknown or offline name is
                    // ignored silently.
                    if (Bukkit.getServer().getPlayerExact(args[0]) != null) {
                        Player target = Bukkit.getPlayerExact(args[0]);
                        if (!target.hasPermission("wtclearchat.bypass")) {
                            for (int i = 0; i < 100; i++) {
                                target.sendMessage("");
                            }
                            target.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat cleared by player").replaceAll("%player%", "CONSOLE")));
                        } else {
                            if (target.hasPermission("wtclearchat.bypass") || p.hasPermission("wtclearchat.*")) {
                                target.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat cleared bypass by player").replaceAll("%player%", "CONSOLE")));
                            }
                        }
                        if(main.getConfig().getBoolean("Enable Actionbar")) {
                            PacketPlayOutTitle actionbar = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Actionbar Chat cleared").replaceAll("%player%", "CONSOLE")) + "\"}"), 5, 10, 5);
                            ((CraftPlayer) target.getPlayer()).getHandle().playerConnection.sendPacket(actionbar);
                        }
                        // The targeted confirmation goes to the server console and names the
                        // target.
                        Bukkit.getConsoleSender().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("You cleared the chat player").replaceAll("%player%", target.getName())));
                    }
                } else if (args.length > 1) {
                    // Here sender is used, because the console is not a Player.
                    sender.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat clear help")));
                }
            }
        }
        return false;
    }
}
