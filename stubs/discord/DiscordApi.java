// Replacement for the Discord API call of DiscordFetcher: serves the file FOLDER/CHANNEL/MESSAGE as that message.
package discord;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

public class DiscordApi {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], Path.of(args[2]));
    }

    /**
     * Serves on 127.0.0.1:port, or a free port for 0.
     */
    public static HttpServer start(int port, String botToken, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v10/channels/", exchange -> {
            // "", api, v10, channels, CHANNEL, messages, MESSAGE
            String[] parts = exchange.getRequestURI().getPath().split("/");
            Path file = parts.length == 7 && parts[5].equals("messages") ? folder.resolve(parts[4]).resolve(parts[6]) : null;
            JsonObject body = new JsonObject();
            int status = 200;
            if (!("Bot " + botToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                body.addProperty("message", "401: Unauthorized");
            } else if (file == null || !Files.isRegularFile(file)) {
                status = 404;
                body.addProperty("message", "Unknown Message");
            } else {
                // Only content is set; a Discord message object also carries fields such as id,
                // author and timestamp.
                body.addProperty("content", Files.readString(file));
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
