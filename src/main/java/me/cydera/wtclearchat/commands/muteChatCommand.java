/*
 * Implements /mutechat as an on/off switch stored in the static chatMuted flag. Since the flag is
 * static, it is shared by every instance and can be read without a reference to this executor.
 * When muting, each online player gets "Chat muted", or "Chat muted bypass" if they hold
 * wtclearchat.mutebypass or wtclearchat.*. When unmuting, everyone gets "Chat unmuted". If "Enable
 * Actionbar" is true, each notice also comes with an action-bar packet. Player issuers need
 * wtclearchat.mutechat or wtclearchat.*. The console can switch it with no check and appears as
 * "CONSOLE" in %player%.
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

public class muteChatCommand implements CommandExecutor {
    /**
     * Kept only in memory and starts false when the class loads, so after a restart the chat is
     * unmuted until someone mutes it again.
     */
    public static boolean chatMuted = false;
    public WTClearChat main;

    public muteChatCommand(WTClearChat main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(command.getName().equalsIgnoreCase("mutechat")) {
            if(sender instanceof Player){
                Player p = (Player) sender;
                if(p.hasPermission("wtclearchat.mutechat") || p.hasPermission("wtclearchat.*")) {
                    // The current flag decides the direction: false leads to the mute notices,
                    // true leads to the unmute notices.
                    if (!chatMuted) {
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            // Players who can bypass the mute are told with a separate key, so
                            // they can be told that they may still talk.
                            if(!player.getPlayer().hasPermission("wtclearchat.mutebypass") && !player.getPlayer().hasPermission("wtclearchat.*")) {
                                player.getPlayer().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat muted").replaceAll("%player%", p.getName())));
                            }else{
                                player.getPlayer().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat muted bypass").replaceAll("%player%", p.getName())));
                            }
                            if(main.getConfig().getBoolean("Enable Actionbar")) {
                                PacketPlayOutTitle actionbar = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Actionbar Chat muted").replaceAll("%player%", p.getName())) + "\"}"), 5, 10, 5);
                                ((CraftPlayer) player.getPlayer()).getHandle().playerConnection.sendPacket(actionbar);
                            }
                        }
                        // Set only after every notice is sent, so the flag keeps its old value
                        // during the broadcast.
                        chatMuted = true;
                    } else {
                        // Unmuting uses one message for everyone, so bypass holders get the same
                        // text.
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            player.getPlayer().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat unmuted").replaceAll("%player%", p.getName())));
                            if(main.getConfig().getBoolean("Enable Actionbar")) {
                                PacketPlayOutTitle actionbar = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Actionbar Chat unmuted").replaceAll("%player%", p.getName())) + "\"}"), 5, 10, 5);
                                ((CraftPlayer) player.getPlayer()).getHandle().playerConnection.sendPacket(actionbar);
                            }
                        }
                        chatMuted = false;
                    }
                }else{
                    p.sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Without Permissions")));
                }
            }else{
                // The target state is worked out once before the loop and stored after it. For
                // example, chatMuted false gives mute true, so the muted notices are sent and
                // chatMuted ends as true.
                boolean mute = !chatMuted;
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if(mute) {
                        if(!player.getPlayer().hasPermission("wtclearchat.mutebypass") && !player.getPlayer().hasPermission("wtclearchat.*")) {
                            player.getPlayer().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat muted").replaceAll("%player%", "CONSOLE")));
                        }else{
                            player.getPlayer().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat muted bypass").replaceAll("%player%", "CONSOLE")));
                        }
                        if(main.getConfig().getBoolean("Enable Actionbar")) {
                            PacketPlayOutTitle actionbar = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Actionbar Chat muted").replaceAll("%player%", "CONSOLE")) + "\"}"), 5, 10, 5);
                            ((CraftPlayer) player.getPlayer()).getHandle().playerConnection.sendPacket(actionbar);
                        }
                    }else{
                        player.getPlayer().sendMessage(main.prefix + " " + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Chat unmuted").replaceAll("%player%", "CONSOLE")));
                        if(main.getConfig().getBoolean("Enable Actionbar")) {
                            PacketPlayOutTitle actionbar = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("Actionbar Chat unmuted").replaceAll("%player%", "CONSOLE")) + "\"}"), 5, 10, 5);
                            ((CraftPlayer) player.getPlayer()).getHandle().playerConnection.sendPacket(actionbar);
                        }
                    }
                }
                // Stores the new state once, after every online player has been told.
                chatMuted = mute;
            }
        }
        return false;
    }
}
