// Stand-in for the Minecraft server: the server itself, run from the command line or driven by the tests.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * This is a concrete class, where Bukkit's Server is an interface.
 */
public class Server {
    final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    final Map<String, PluginCommand> commands = new HashMap<>();
    final PluginManager pluginManager = new PluginManager();
    final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            deliver("CONSOLE", message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, List<String>> received = new HashMap<>();

    public Server() {
        Bukkit.server = this;
    }

    /** Players from the arguments (name[:permission,...]), plug-ins from plugins/*.jar, then a line of input each. */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        for (String arg : args) {
            String[] player = arg.split(":", 2);
            server.join(player[0], player.length > 1 ? player[1].split(",") : new String[0]);
        }
        File folder = new File("plugins");
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()), folder);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.input(line);
        }
        server.disable();
    }

    public void join(String name, String... permissions) {
        players.put(name.toLowerCase(), new CraftPlayer(name, Arrays.asList(permissions)));
    }

    /** Loads the plug-in whose plugin.yml the loader holds, with its data folder in pluginsFolder, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey());
            commands.put(entry.getKey(), command);
            for (String alias : (List<String>) entry.getValue().getOrDefault("aliases", Collections.emptyList())) {
                commands.put(alias, command);
            }
        }
        plugins.add(plugin);
        // Only onEnable is called here, while Bukkit calls onLoad first and then onEnable.
        plugin.onEnable();
        return plugin;
    }

    /** "name: /command args" is a player's command, "name: text" its chat, any other line a console command. */
    public void input(String line) throws ReflectiveOperationException {
        int colon = line.indexOf(": ");
        CraftPlayer player = colon < 0 ? null : players.get(line.substring(0, colon).toLowerCase());
        if (player == null) {
            dispatch(console, line.startsWith("/") ? line.substring(1) : line);
        } else if (line.startsWith("/", colon + 2)) {
            dispatch(player, line.substring(colon + 3));
        } else {
            chat(player, line.substring(colon + 2));
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The executor is called directly, with no plugin.yml permission check and no usage
            // message when it returns false; Bukkit's PluginCommand.execute does both.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void chat(CraftPlayer player, String message) throws ReflectiveOperationException {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // Every online player gets a fixed "<name> text" line. The event here has no recipient
            // set or format to change, and nothing goes to the console log, unlike Bukkit.
            for (CraftPlayer receiver : players.values()) {
                receiver.sendMessage("<" + player.getName() + "> " + event.getMessage());
            }
        }
    }

    public void disable() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    /** Shows and keeps what a receiver ("alice", "alice action bar", "CONSOLE") gets. */
    public void deliver(String receiver, String text) {
        received.computeIfAbsent(receiver, key -> new ArrayList<>()).add(text);
        System.out.println("[" + receiver + "] " + text.replace("\n", "\n[" + receiver + "] "));
    }

    public List<String> received(String receiver) {
        return received.getOrDefault(receiver, Collections.emptyList());
    }
}
