/*
 * Fetches the text of one Discord message, chosen by the channel ID, message ID and bot token in
 * ServerRulesConfig, as a CompletableFuture. An invalid message ID returns a future already
 * holding null, and nothing is sent. Otherwise one request goes out asynchronously. A non-200
 * status, a network failure or an unreadable body is logged, and the future completes with null
 * rather than exceptionally.
 */
package com.beltanex;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscordFetcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(DiscordFetcher.class);
    /**
     * One client serves all calls; HttpClient is thread-safe, so overlapping fetches can share it.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * Fetches the configured Discord message; the system property beltanex.discord.api overrides the API address.
     * @return A future completing with the message text, or null if it can't be had
     */
    public static CompletableFuture<String> fetchRulesAsync() {
        if (!ServerRulesConfig.isMessageIdValid()) {
            LOGGER.warn("Invalid Discord message ID in config: {}", ServerRulesConfig.MESSAGE_ID.get());
            return CompletableFuture.completedFuture(null);
        }

        String api = System.getProperty("beltanex.discord.api", "https://discord.com/api/v10");
        HttpRequest request = HttpRequest.newBuilder(URI.create(api + "/channels/" + ServerRulesConfig.CHANNEL_ID.get()
                        + "/messages/" + ServerRulesConfig.MESSAGE_ID.get()))
                .header("Authorization", "Bot " + ServerRulesConfig.BOT_TOKEN.get())
                .build();

        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    if (response.statusCode() != 200) {
                        LOGGER.error("Discord API returned status {}", response.statusCode());
                        return null;
                    }
                    // A body without content makes get return null and getAsString throw; the
                    // exceptionally stage below turns that, like a network error, into null.
                    return JsonParser.parseString(response.body()).getAsJsonObject().get("content").getAsString();
                })
                .exceptionally(e -> {
                    LOGGER.error("Could not reach Discord: {}", e.toString());
                    return null;
                });
    }
}
