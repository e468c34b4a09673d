// Stand-in for the Minecraft server and NeoForge's loader: loads the mod and runs console lines on a server thread.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.beltanex.ServerRules;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final ExecutorService serverThread = Executors.newSingleThreadExecutor(task -> new Thread(task, "Server thread"));
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final IEventBus modBus = BusBuilder.builder().build();
    private final ModContainer container = new ModContainer("beltanex");
    private final Path configDir;

    public MinecraftServer(Path configDir) {
        this.configDir = configDir;
        new ServerRules(modBus, container);
        container.getConfig().load(configDir);
        modBus.post(new ModConfigEvent.Loading(container.getConfig()));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /**
     * Runs console lines until "stop": "rules", "NAME: rules", "logout NAME" or "reload".
     */
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer(Path.of("config"));
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine()) {
            String line = console.nextLine().trim();
            if (line.equals("stop")) {
                break;
            }
            server.execute(() -> server.runLine(line));
        }
        server.serverThread.shutdown();
    }

    private void runLine(String line) {
        if (line.equals("reload")) {
            reload();
        } else if (line.startsWith("logout ")) {
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(new ServerPlayer(line.substring(7))));
        } else {
            int colon = line.indexOf(':');
            runCommand(colon < 0 ? null : new ServerPlayer(line.substring(0, colon)), line.substring(colon + 1).trim());
        }
    }

    /**
     * Runs a command as the player, or as the console when player is null.
     */
    public void runCommand(ServerPlayer player, String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(this, player));
        } catch (RuntimeException e) {
            // Failures go to the console here; Minecraft reports a failed command to the source
            // that ran it.
            sendSystemMessage(Component.literal(e.getMessage()));
        }
    }

    public void reload() {
        // NeoForge rereads a config when its file changes; here only this call does, then posts
        // Reloading.
        container.getConfig().load(configDir);
        modBus.post(new ModConfigEvent.Reloading(container.getConfig()));
    }

    public void execute(Runnable task) {
        serverThread.execute(task);
    }

    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }
}
