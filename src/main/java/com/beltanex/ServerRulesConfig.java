/*
 * Builds the mod's config spec once, in a static initializer, with discord, display and
 * performance sections. Each value is a typed ConfigValue that the command, formatter, cache and
 * cooldown code read on each use, so reloaded values take effect at once. The integer values are
 * range-checked. Colours are free strings that the formatter resolves, with fallbacks.
 * isMessageIdValid checks only the shape of the message ID.
 */
package com.beltanex;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.StringUtils;

public class ServerRulesConfig {
    /**
     * Assigned only after every define, since the built spec holds just the values defined before
     * build is called.
     */
    public static final ModConfigSpec SPEC;
    
    public static final ModConfigSpec.ConfigValue<String> BOT_TOKEN;
    public static final ModConfigSpec.ConfigValue<String> CHANNEL_ID;
    public static final ModConfigSpec.ConfigValue<String> MESSAGE_ID;
    public static final ModConfigSpec.IntValue COOLDOWN_SECONDS;
    public static final ModConfigSpec.IntValue CACHE_MINUTES;
    public static final ModConfigSpec.ConfigValue<String> HEADER_COLOR;
    public static final ModConfigSpec.ConfigValue<String> BODY_COLOR;
    public static final ModConfigSpec.BooleanValue STRIP_EMOJIS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // push opens the [discord] section. Each push needs a pop before the next section, or
        // later keys would nest inside it.
        builder.comment("Discord Rules Mod Configuration",
                "IMPORTANT: Do not remove [section] headers when editing.",
                "Values must stay under their section or the mod cannot read them.")
                .push("discord");
        BOT_TOKEN = builder.comment("Discord Bot Token").define("bot_token", "YOUR_TOKEN_HERE");
        CHANNEL_ID = builder.comment("Discord Channel ID").define("channel_id", "1234567890123456789");
        MESSAGE_ID = builder.comment("Discord Message ID").define("message_id", "1234567890123456789");
        builder.pop();

        builder.push("display");
        HEADER_COLOR = builder.comment("Header color (bold lines). Valid: BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE")
                .define("header_color", "GOLD");
        BODY_COLOR = builder.comment("Body color (regular lines and bullet points)").define("body_color", "YELLOW");
        STRIP_EMOJIS = builder.comment("Strip emojis that Minecraft can't render (recommended: true)").define("strip_emojis", true);
        builder.pop();

        builder.push("performance");
        // 0 is allowed, and then elapsed seconds never fall below it, so no request is blocked.
        // The maximum is one hour.
        COOLDOWN_SECONDS = builder.comment("Per-player cooldown in seconds").defineInRange("cooldown_seconds", 60, 0, 3600);
        // At least 1 minute. RulesCache multiplies by 60, so the 1440 maximum is 86,400 seconds,
        // one day.
        CACHE_MINUTES = builder.comment("Cache duration in minutes").defineInRange("cache_minutes", 30, 1, 1440);
        builder.pop();

        SPEC = builder.build();
    }

    /**
     * Validates that the Message ID looks like a valid Discord Snowflake (numeric, 17-20 digits).
     */
    public static boolean isMessageIdValid() {
        String id = MESSAGE_ID.get();
        // isNotBlank rejects null or blank before the regex. The regex needs 17 to 20 digits and
        // nothing else, so the 19-digit default passes, while an 18-character ID with a letter
        // fails.
        return StringUtils.isNotBlank(id) && id.matches("^\\d{17,20}$");
    }
}
