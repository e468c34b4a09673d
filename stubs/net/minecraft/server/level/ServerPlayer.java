// Stand-in for Minecraft's ServerPlayer: a named player whose chat is printed.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public class ServerPlayer {
    private final String name;

    public ServerPlayer(String name) {
        this.name = name;
    }

    public UUID getUUID() {
        // UUID derived from the name; Minecraft uses the profile UUID.
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public Component getName() {
        return Component.literal(name);
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[to " + name + "] " + message);
    }
}
