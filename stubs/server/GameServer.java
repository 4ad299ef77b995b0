/*
 * Stand-in for the game's server: not the real server. A small HTTP server on 127.0.0.1 that
 * answers what ApiService asks for, from the files in its data folder: the config (config.json),
 * the map entries (maps.json) and a level pack zipped on each request from levels/line_N.txt.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameServer {

    private final File dataDir;
    private HttpServer server;
    // Set by tests: a config ext that replaces config.json, or an error code other than 0.
    private volatile String configExt;
    private volatile int errorCode;
    private volatile String errorMessage;

    public GameServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Port 0 takes any free port; getPort() tells which.
     */
    public GameServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Replaces the ext object of the config response; null goes back to config.json.
     */
    public void setConfigJson(String extJson) {
        configExt = extJson;
        errorCode = 0;
    }

    /**
     * The config response carries this code and message, and no data, until setConfigJson.
     */
    public void setConfigError(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/config")) {
                sendJson(exchange, config());
            } else if (path.equals("/api/maps")) {
                JsonObject data = new JsonObject();
                data.addProperty("ID", 1);
                data.add("ext", readJson("maps.json"));
                sendJson(exchange, wrap(0, "ok", data));
            } else if (path.equals("/levels/pack-1.zip")) {
                send(exchange, 200, "application/zip", zipLevels());
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject config() throws IOException {
        if (errorCode != 0) {
            return wrap(errorCode, errorMessage, JsonNull.INSTANCE);
        }
        String ext = configExt;
        JsonObject data = new JsonObject();
        data.addProperty("ID", 1);
        data.addProperty("time", System.currentTimeMillis() / 1000);
        data.add("ext", ext != null ? new JsonParser().parse(ext) : readJson("config.json"));
        return wrap(0, "ok", data);
    }

    private static JsonObject wrap(int code, String message, JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        response.add("data", data);
        return response;
    }

    private JsonElement readJson(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
        return new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8));
    }

    // Every levels/line_N.txt goes in at the zip's root under its own name.
    private byte[] zipLevels() throws IOException {
        File[] files = new File(dataDir, "levels").listFiles((dir, name) -> name.matches("line_\\d+\\.txt"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    zip.write(Files.readAllBytes(file.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Arguments: [port, default 8080] [data folder, default stubs/server from the project root].
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server");
        GameServer gameServer = new GameServer(dir).start(port);
        System.out.println("Game server stand-in serving " + gameServer.getBaseUrl());
    }
}
