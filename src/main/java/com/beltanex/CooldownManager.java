/*
 * Tracks, per player UUID, when that player last got the rules, and refuses a new request until
 * the configured seconds have passed. A refusal tells the player how long to wait and keeps the
 * old time. removePlayer drops the entry.
 */
package com.beltanex;

import java.time.Duration;
import java.time.Instant;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CooldownManager {
    /**
     * A concurrent map, because fetch callbacks and the logout handler touch this map too, not
     * only command execution.
     */
    private static final ConcurrentHashMap<UUID, Instant> COOLDOWNS = new ConcurrentHashMap<>();

    public static boolean checkAndUpdateCooldown(ServerPlayer player) {
        UUID playerId = player.getUUID();
        Instant now = Instant.now();
        int cooldownSeconds = ServerRulesConfig.COOLDOWN_SECONDS.get();

        Instant lastUsed = COOLDOWNS.get(playerId);
        if (lastUsed != null) {
            long secondsSinceLastUse = Duration.between(lastUsed, now).getSeconds();
            // getSeconds truncates, so with a 60 second cooldown and 59.9 s elapsed, 59 < 60
            // blocks the request and reports 1 second remaining.
            if (secondsSinceLastUse < cooldownSeconds) {
                long remaining = cooldownSeconds - secondsSinceLastUse;
                player.sendSystemMessage(Component.literal("§cPlease wait " + remaining + " seconds before checking the rules again."));
                return false;
            }
        }

        COOLDOWNS.put(playerId, now);
        return true;
    }

    public static void removePlayer(UUID playerId) {
        COOLDOWNS.remove(playerId);
    }
}
