/*
 * Stand-in for the app's API server (the host push.example that the code names), which can't be
 * had here. Tests and AppRun start it in-process and point the JVM's proxy setting at it.
 * /API/FlightInformation answers the flights JSON file it was started with, read at each request;
 * /API/PushNotification/Register records DeviceID, DeviceName and DeviceToken; anything else is 404.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private final HttpServer server;
    private final String flightsFile;
    /** DeviceID to {DeviceName, DeviceToken}. */
    private final Map<String, String[]> devices = new HashMap<>();

    public ApiServer(String flightsFile) throws IOException {
        this.flightsFile = flightsFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/API/FlightInformation")) {
                flights(exchange);
            } else if (path.equals("/API/PushNotification/Register")) {
                register(exchange);
            } else {
                send(exchange, 404, "{\"error\":\"not found\"}");
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized String[] getDevice(String deviceId) {
        return devices.get(deviceId);
    }

    public void stop() {
        server.stop(0);
    }

    private void flights(HttpExchange exchange) throws IOException {
        String body;
        try {
            body = new String(Files.readAllBytes(Paths.get(flightsFile)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            send(exchange, 500, "{\"error\":\"cannot read " + flightsFile + "\"}");
            return;
        }
        send(exchange, 200, body);
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String id = fields.get("DeviceID"), name = fields.get("DeviceName"), token = fields.get("DeviceToken");
        if (id == null || name == null || token == null) {
            send(exchange, 400, "{\"error\":\"DeviceID, DeviceName and DeviceToken are required\"}");
            return;
        }
        int count;
        synchronized (this) {
            devices.put(id, new String[]{name, token});
            count = devices.size();
        }
        System.out.println("Registered device " + id + " (" + name + ") with token " + token);
        send(exchange, 200, "{\"devices\":" + count + "}");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
