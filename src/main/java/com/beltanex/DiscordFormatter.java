package com.beltanex;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class DiscordFormatter {

    /**
     * Formats raw Discord text into a rich Minecraft chat component.
     * Converts Discord markdown formatting (**bold**, - bullets) and colors them.
     *
     * @param rawDiscordText The raw string content from the Discord API
     * @return A formatted MutableComponent ready to be sent to a player
     */
    public static MutableComponent formatRules(String rawDiscordText) {
        // stripEmojis turns null into empty text; with stripping off, rawDiscordText must be
        // non-null or the split below throws.
        String processedText = ServerRulesConfig.STRIP_EMOJIS.get() 
            ? stripEmojis(rawDiscordText) 
            : rawDiscordText;

        ChatFormatting headerColor = parseColor(ServerRulesConfig.HEADER_COLOR.get(), ChatFormatting.GOLD);
        ChatFormatting bodyColor = parseColor(ServerRulesConfig.BODY_COLOR.get(), ChatFormatting.YELLOW);

        MutableComponent rootComponent = Component.empty();
        // split drops trailing empty strings, so blank lines at the end produce no output.
        String[] lines = processedText.split("\n");

        for (String line : lines) {
            MutableComponent lineComponent;
            
            // Discord Header formatting: **Header**
            if (line.startsWith("**") && line.endsWith("**")) {
                // Every "**" in the line is removed, so "**A** and **B**" becomes the bold header
                // "A and B".
                String cleanLine = line.replace("**", "");
                lineComponent = Component.literal(cleanLine).withStyle(headerColor, ChatFormatting.BOLD);
            } 
            // Discord Bullet point formatting: - Point or • Point
            else if (line.trim().startsWith("-") || line.trim().startsWith("•")) {
                // Indent bullets slightly
                lineComponent = Component.literal("  " + line.trim())
                        .withStyle(bodyColor);
            } 
            // Standard line
            else {
                lineComponent = Component.literal(line).withStyle(bodyColor);
            }

            // Each line, including the last, is followed by a newline.
            rootComponent.append(lineComponent).append(Component.literal("\n"));
        }

        return rootComponent;
    }

    /**
     * Strips emojis from text using a regex pattern.
     */
    private static String stripEmojis(String text) {
        if (text == null) return "";
        // Regex to match common emoji ranges
        return text.replaceAll("[\\x{1F300}-\\x{1F9FF}]", "");
    }

    /**
     * Safely parses a string into a Minecraft ChatFormatting color.
     */
    private static ChatFormatting parseColor(String name, ChatFormatting fallback) {
        try {
            // Upper-casing lets config values like "gold" match. Any ChatFormatting constant name
            // is accepted here, not just colours; unknown names use the fallback.
            return ChatFormatting.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
