/*
 * Drives the WTClearChat plug-in through an in-process Server and checks what each receiver was
 * sent. Each test makes three players in start(), loads the plug-in from the test class path into
 * a fresh temporary plugins folder, and feeds it lines through run(). Receivers are keyed by
 * player name, by "name action bar" for action-bar packets, and by "CONSOLE". Most expected texts
 * are rebuilt from the loaded config with message(), so a test fixes which config key a case
 * answers with rather than its wording.
 */
package me.cydera.wtclearchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.cydera.wtclearchat.commands.muteChatCommand;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WTClearChatTest {
    /**
     * JUnit makes a new empty folder for each test, so a config.yml written by one test never
     * reaches another.
     */
    @TempDir
    File plugins;
    private Server server;
    private WTClearChat plugin;

    @BeforeEach
    void start() {
        // chatMuted is static and outlives a test, so it is reset before any test can read or
        // toggle it.
        muteChatCommand.chatMuted = false;
        // Making a Server points the static Bukkit.server at it, so the plug-in's Bukkit calls
        // reach this test's players and console.
        server = new Server();
        // admin may run every command but has no bypass, bob has no permissions, and carol holds
        // only the two bypass permissions: a sender, a plain receiver and a bypassing one.
        server.join("admin", "wtclearchat.help", "wtclearchat.clearchat", "wtclearchat.clearothers", "wtclearchat.mutechat", "wtclearchat.clearmychat");
        server.join("bob");
        server.join("carol", "wtclearchat.bypass", "wtclearchat.mutebypass");
    }

    private void enable() throws Exception {
        plugin = (WTClearChat) server.load(getClass().getClassLoader(), plugins);
    }

    private void run(String... lines) throws Exception {
        for (String line : lines) {
            server.input(line);
        }
    }

    private List<String> got(String receiver) {
        return server.received(receiver);
    }

    private String last(String receiver) {
        return got(receiver).get(got(receiver).size() - 1);
    }

    /**
     * Counts the empty lines, and the tests expect each clear to send 100 of them.
     */
    private int blanks(String receiver) {
        return Collections.frequency(got(receiver), "");
    }

    private String message(String key, String player) {
        // A key missing from the config makes getString return null, and this then throws
        // NullPointerException. For example, with Prefix '&9Chat' and "You cleared your chat" set
        // to '&aAll gone', this gives "§9Chat §aAll gone".
        return plugin.prefix + " " + ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(key).replace("%player%", player));
    }

    @Test
    void enablesWithDefaultConfigAndDisables() throws Exception {
        enable();
        assertEquals(Arrays.asList("§6§lWTClearChat §8>> §eplugin enabled!"), got("CONSOLE"));
        assertTrue(new File(plugins, "WTClearChat/config.yml").isFile());
        assertEquals("§6§lWTClearChat §8>>", plugin.prefix);
        server.disable();
        assertEquals("§6§lWTClearChat §8>> §cplugin disabled!", last("CONSOLE"));
    }

    @Test
    void editedConfigChangesMessagesAndTurnsActionBarsOff() throws Exception {
        File config = new File(plugins, "WTClearChat/config.yml");
        config.getParentFile().mkdirs();
        // The file is written before enable, so the plug-in reads it. The jar defaults are read
        // first, and only these three keys are replaced.
        Files.write(config.toPath(), Arrays.asList("Prefix: '&9Chat'", "Enable Actionbar: false", "You cleared your chat: '&aAll gone'"));
        enable();
        run("admin: /cmychat", "admin: /cchat", "admin: /mchat");
        assertTrue(got("admin").contains("§9Chat §aAll gone"));
        assertTrue(got("admin action bar").isEmpty());
        assertTrue(got("bob action bar").isEmpty());
    }

    @Test
    void wtclearchatListsCommandsForHelpersAndCreditsOtherwise() throws Exception {
        enable();
        run("admin: /wtclearchat", "bob: /wtclearchat", "wtclearchat");
        assertTrue(got("admin").get(0).contains("WTClearChat - COMMANDS"));
        assertTrue(got("bob").get(0).contains("Plugin made by"));
        assertTrue(last("CONSOLE").contains("Plugin made by"));
    }

    @Test
    void clearChatClearsEveryoneButBypass() throws Exception {
        enable();
        run("admin: /cchat");
        assertEquals(100, blanks("bob"));
        assertEquals(message("Chat cleared", "admin"), last("bob"));
        assertEquals(Arrays.asList(message("Chat cleared bypass", "admin")), got("carol"));
        assertEquals(Arrays.asList("§eChat cleared by §fadmin"), got("carol action bar"));
        assertEquals(message("You cleared the chat", "admin"), last("admin"));
    }

    @Test
    void clearChatOfOnePlayer() throws Exception {
        enable();
        run("admin: /clearchat bob", "admin: /clearchat carol");
        assertEquals(100, blanks("bob"));
        assertEquals(message("Chat cleared by player", "admin"), last("bob"));
        assertEquals(Arrays.asList(message("Chat cleared bypass by player", "admin")), got("carol"));
        // For a one-player clear, the confirmation's %player% is the target, not the sender.
        assertEquals(Arrays.asList(message("You cleared the chat player", "bob"), message("You cleared the chat player", "carol")), got("admin"));
        assertTrue(got("admin action bar").isEmpty());
    }

    @Test
    void muteChatToggles() throws Exception {
        enable();
        run("admin: /mchat");
        assertTrue(muteChatCommand.chatMuted);
        assertEquals(message("Chat muted", "admin"), last("bob"));
        assertEquals(message("Chat muted bypass", "admin"), last("carol"));
        assertEquals("§cChat muted by §fadmin", last("bob action bar"));
        run("admin: /mutechat");
        assertFalse(muteChatCommand.chatMuted);
        assertEquals(message("Chat unmuted", "admin"), last("carol"));
        assertEquals("§aChat unmuted by §fadmin", last("carol action bar"));
    }

    @Test
    void mutedChatIsHeldBackUnlessBypassed() throws Exception {
        enable();
        run("admin: /mutechat", "bob: hello", "carol: hi", "admin: /mutechat", "bob: again");
        // bob's own hello is held back and answered with the muted-chat notice. carol's hi passes
        // on her bypass, and after the unmute bob's next line is broadcast again.
        assertEquals(Arrays.asList(message("Chat muted", "admin"), message("Chat muted message", "admin"), "<carol> hi",
                message("Chat unmuted", "admin"), "<bob> again"), got("bob"));
    }

    /** Another plug-in's filter that holds back every chat line. */
    public static class Filter implements Listener {
        @EventHandler
        public void onChat(AsyncPlayerChatEvent e) {
            e.setCancelled(true);
        }
    }

    @Test
    void chatHeldBackByAnotherPluginStaysHeldBack() throws Exception {
        Bukkit.getPluginManager().registerEvents(new Filter(), null);
        enable();
        run("bob: hello", "admin: /mutechat", "carol: hi");
        // The Filter is registered before enable with no plug-in, so it runs before any listener
        // the plug-in adds. Because carol's bypass must not undo its cancel, the mute notice is
        // all bob gets.
        assertEquals(Arrays.asList(message("Chat muted", "admin")), got("bob"));
    }

    @Test
    void clearMyChatClearsOwnChatOnly() throws Exception {
        enable();
        // The console run of clearmychat is expected to clear nothing and answer with the Console
        // message text.
        run("admin: /cmychat", "clearmychat");
        assertEquals(100, blanks("admin"));
        assertEquals(message("You cleared your chat", "admin"), last("admin"));
        assertTrue(got("bob").isEmpty());
        assertEquals(message("Console message", "admin"), last("CONSOLE"));
    }

    @Test
    void withoutPermissionNothingHappens() throws Exception {
        enable();
        run("bob: /clearchat", "bob: /mutechat", "bob: /clearmychat");
        assertEquals(Collections.nCopies(3, message("Without Permissions", "bob")), got("bob"));
        assertTrue(got("carol").isEmpty());
        assertFalse(muteChatCommand.chatMuted);
    }

    @Test
    void clearChatWithTwoArgumentsShowsHelp() throws Exception {
        enable();
        run("admin: /clearchat bob carol", "clearchat bob carol");
        // Two names are too many: admin and the console each get the help text once, and nobody is
        // cleared.
        assertEquals(Arrays.asList(message("Chat clear help", "admin")), got("admin"));
        assertEquals(message("Chat clear help", "admin"), last("CONSOLE"));
        assertTrue(got("bob").isEmpty());
    }

    @Test
    void consoleClearsAndMutesAsConsole() throws Exception {
        enable();
        // Lines without "name: " are console commands, with any leading slash dropped. bob's list
        // then holds 100 blanks, the cleared notice at index 100, 100 more blanks, the by-player
        // notice at 201 and the mute notice at 202.
        run("/clearchat", "clearchat bob", "mutechat");
        assertEquals(200, blanks("bob"));
        assertEquals(message("Chat cleared by player", "CONSOLE"), got("bob").get(201));
        assertEquals(message("Chat muted", "CONSOLE"), last("bob"));
        assertEquals(Arrays.asList(message("Chat cleared bypass", "CONSOLE"), message("Chat muted bypass", "CONSOLE")), got("carol"));
        // Index 0 is the enable greeting, so the all-player clear is expected to send the console
        // nothing before bob's confirmation.
        assertEquals(message("You cleared the chat player", "bob"), got("CONSOLE").get(1));
        assertTrue(muteChatCommand.chatMuted);
    }

    @Test
    void starPermissionTellsEachReceiverByItsOwnPermissions() throws Exception {
        // CraftPlayer matches permission names exactly, so erin holds only the star, and the test
        // expects the plug-in itself to accept it.
        server.join("erin", "wtclearchat.*");
        enable();
        run("erin: /cchat", "erin: /mutechat");
        assertEquals(100, blanks("bob"));
        assertEquals(message("Chat muted", "erin"), last("bob"));
        assertEquals(Arrays.asList(message("Chat cleared bypass", "erin"), message("Chat muted bypass", "erin")), got("carol"));
    }
}
