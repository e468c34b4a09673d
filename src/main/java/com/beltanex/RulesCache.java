package com.beltanex;

import java.time.Instant;

/**
 * Holds the last non-blank fetched rules and when they were fetched.
 */
public class RulesCache {
    private static String cachedRules = null;
    private static Instant lastFetchTime = Instant.MIN;
    
    private static final String FALLBACK_RULES = "Server Rules\n" +
            "1. Be respectful to all players.\n" +
            "2. No griefing or cheating.\n" +
            "3. Follow staff instructions.\n" +
            "Please check Discord for the full rules list.";

    /**
     * Checks if the cached data is still valid based on the configured duration.
     * @return true if cache is valid and can be used, false if we need to fetch.
     */
    public static boolean isCacheValid() {
        if (cachedRules == null) return false;
        
        long cacheMinutes = ServerRulesConfig.CACHE_MINUTES.get();
        // With cache_minutes 30, the cache stays valid for 1800 seconds after the last successful
        // fetch.
        return Instant.now().isBefore(lastFetchTime.plusSeconds(cacheMinutes * 60L));
    }

    /**
     * Updates the cache with freshly fetched rules.
     */
    public static void updateCache(String newRules) {
        // Null or blank results are ignored, so a failed fetch keeps the previous rules and
        // timestamp.
        if (newRules != null && !newRules.trim().isEmpty()) {
            cachedRules = newRules;
            lastFetchTime = Instant.now();
        }
    }

    /**
     * Retrieves the rules. If cache is empty, returns the fallback rules.
     */
    public static String getRules() {
        // Returns stale rules even after expiry; the fallback text is used only when nothing has
        // ever been cached.
        return cachedRules != null ? cachedRules : FALLBACK_RULES;
    }

    /**
     * Invalidates the cache (e.g., called on config reload).
     */
    public static void invalidate() {
        cachedRules = null;
        lastFetchTime = Instant.MIN;
    }
}
