/*
 * Runs the rules command end to end against DiscordApi, a local HTTP server that answers from
 * files in a temp folder, and collects player and console replies as § strings. One test covers
 * formatting, the cooldown, cached and refreshed replies after a logout, and the built-in rules
 * given on a wrong token, an invalid message ID and an unreachable server.
 */
package com.beltanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import discord.DiscordApi;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RulesCommandTest {
    /**
     * The queue is blocking because fetched rules may be added from the HTTP client's thread;
     * next() waits for them.
     */
    private final BlockingQueue<String> sent = new LinkedBlockingQueue<>();
    private final ServerPlayer player = new ServerPlayer("Steve") {
        @Override
        public void sendSystemMessage(Component message) {
            sent.add(message.toString());
        }
    };
    private MinecraftServer server;

    @TempDir
    Path dir;

    @Test
    void rulesJobs() throws Exception {
        Path message = Files.createDirectories(dir.resolve("111111111111111111")).resolve("222222222222222222");
        Files.writeString(message, "**Rules📜**\n- Be kind\n• No griefing\nHave fun");
        // A message file named rules exists, so getting the built-in reply for message ID rules
        // later shows the ID was refused before any request.
        Files.writeString(message.resolveSibling("rules"), "Not a Discord ID");
        HttpServer api = DiscordApi.start(0, "secret", dir);
        System.setProperty("beltanex.discord.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/api/v10");
        // The ID closes its own TOML string, so this also writes a [display] section with an
        // unknown header color and an aqua body color.
        config("secret", "222222222222222222\"\n[display]\nheader_color = \"sparkly\"\nbody_color = \"aqua");
        // Running tasks inline keeps command handling on the test thread.
        server = new MinecraftServer(dir) {
            @Override
            public void execute(Runnable task) {
                task.run();
            }

            @Override
            public void sendSystemMessage(Component message) {
                sent.add(message.toString());
            }
        };

        String rules = "§6§lRules§r\n§b  - Be kind§r\n§b  • No griefing§r\n§bHave fun§r\n";
        assertEquals(rules, ask());
        server.runCommand(player, "rules");
        assertTrue(next().startsWith("§cPlease wait 6"));
        Files.writeString(message, "Changed");
        // After this logout the cached text is sent at once: poll() does not wait, and the file
        // change does not show yet.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.runCommand(player, "rules");
        assertEquals(rules, sent.poll());
        server.runCommand(null, "rules");
        assertEquals("§bChanged§r\n", next());

        // DiscordApi answers 401 to a wrong token.
        config("wrong", "222222222222222222");
        String builtIn = ask();
        assertTrue(builtIn.contains("Be respectful"));
        config("secret", "rules");
        assertEquals(builtIn, ask());
        config("secret", "222222222222222222");
        // With the server stopped, the request fails to connect.
        api.stop(0);
        assertEquals(builtIn, ask());
    }

    private void config(String token, String messageId) throws Exception {
        Files.writeString(dir.resolve("beltanex-common.toml"),
                "[discord]\nchannel_id = \"111111111111111111\"\nbot_token = \"" + token + "\"\nmessage_id = \"" + messageId + "\"");
        if (server != null) {
            server.reload();
        }
    }

    /** The player asks again after a logout, and the rules are fetched. */
    private String ask() throws Exception {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.runCommand(player, "rules");
        assertEquals("§7Fetching latest rules...", next());
        return next();
    }

    /**
     * Gives null after five seconds without a message, so a missing reply fails an assertion
     * instead of hanging.
     */
    private String next() throws Exception {
        return sent.poll(5, TimeUnit.SECONDS);
    }
}
