/*
 * Registers /rules with Brigadier. Console sources skip cooldown and cache and always fetch.
 * Players first pass the cooldown, then get the cached text at once if the cache is valid.
 * Otherwise they see a notice and an async fetch runs. Its result, or RulesCache.getRules on
 * failure, is sent on the server thread. The command returns 1 when it answers or starts a fetch,
 * and 0 when the cooldown blocks.
 */
package com.beltanex;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RulesCommand {
    private static final Logger LOGGER = LoggerFactory.getLogger(RulesCommand.class);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("rules")
                .executes(context -> {
                    CommandSourceStack source = context.getSource();

                    // Logs only the token's length, beside the IDs and the snowflake check, so the
                    // log shows whether a token is set without printing it.
                    LOGGER.info("[DIAG] /rules invoked. isPlayer={}, token length={}, channel={}, messageId={}, isValid={}",
                            source.isPlayer(),
                            ServerRulesConfig.BOT_TOKEN.get().length(),
                            ServerRulesConfig.CHANNEL_ID.get(),
                            ServerRulesConfig.MESSAGE_ID.get(),
                            ServerRulesConfig.isMessageIdValid());

                    // Console path
                    if (!source.isPlayer()) {
                        LOGGER.info("[DIAG] Console path — fetching from Discord");
                        // Always fetch, bypassing the cache
                        DiscordFetcher.fetchRulesAsync().thenAccept(fetchedRules -> {
                            String rulesText;
                            // A null result counts as a failed fetch. A successful one refreshes
                            // the cache, so player calls inside the cache window skip the network.
                            if (fetchedRules != null) {
                                RulesCache.updateCache(fetchedRules);
                                rulesText = fetchedRules;
                            } else {
                                LOGGER.warn("Discord fetch failed. Using fallback rules.");
                                rulesText = RulesCache.getRules();
                            }
                            
                            // thenAccept runs on whichever thread completes the future, so the
                            // send is queued onto the server thread with execute.
                            source.getServer().execute(() -> {
                                source.sendSystemMessage(DiscordFormatter.formatRules(rulesText));
                            });
                        });
                        return 1;
                    }

                    ServerPlayer player = source.getPlayer();

                    // Check cooldown
                    if (!CooldownManager.checkAndUpdateCooldown(player)) {
                        return 0;
                    }

                    // Check cache
                    if (RulesCache.isCacheValid()) {
                        player.sendSystemMessage(DiscordFormatter.formatRules(RulesCache.getRules()));
                        return 1;
                    }

                    // Fetch async
                    player.sendSystemMessage(Component.literal("§7Fetching latest rules..."));

                    DiscordFetcher.fetchRulesAsync().thenAccept(fetchedRules -> {
                        String rulesText;
                        if (fetchedRules != null) {
                            RulesCache.updateCache(fetchedRules);
                            rulesText = fetchedRules;
                        } else {
                            LOGGER.warn("Discord fetch failed. Falling back to cached rules for {}", player.getName().getString());
                            // Only invalidate clears the cache, so this returns the last good
                            // fetch even after its window has expired. Before any success it
                            // returns the built-in fallback text.
                            rulesText = RulesCache.getRules(); // get existing cache or fallback
                        }

                        // The component is built before scheduling, so the server-thread task only
                        // sends it.
                        MutableComponent formattedRules = DiscordFormatter.formatRules(rulesText);
                        
                        // Schedule task on main server thread to send message
                        source.getServer().execute(() -> {
                            player.sendSystemMessage(formattedRules);
                        });
                    });
                    

                    // Returns at once; the rules reach the player later, when the fetch completes.
                    return 1;
                })
        );
    }
}
