/*
 * Stand-in for the app's chips web service (its real backend can't be had here): a small working
 * server on localhost, on the JDK's HttpServer, serving the chips of chips.tsv beside it.
 *   GET  /chips?device_id=D          {"status":"success","data":[{id,title,link,created_at,claim_count,is_claim}]}
 *                                    is_claim is 1 for the chips that device D has claimed
 *   POST /claim  chip_id=N&device_id=D   records the claim for D, and a new claim raises the chip's claim_count
 * A missing device id (400) or an unknown chip id (404) gets an error status. Claims live as long as the process.
 * Run: java stubs/server/ChipsServer.java [port]   (default 8765, the app's BuildConfig.SERVER_URL)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ChipsServer {
    static class Chip {
        final int id;
        final String title, link, createdAt;
        int claimCount;

        Chip(String[] fields) {
            id = Integer.parseInt(fields[0]);
            title = fields[1];
            link = fields[2];
            createdAt = fields[3];
            claimCount = Integer.parseInt(fields[4]);
        }
    }

    static final Map<Integer, Chip> chips = new LinkedHashMap<>();
    static final Map<String, Set<Integer>> claimsByDevice = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Path.of(System.getProperty("chips.data", "stubs/server/chips.tsv"));
        for (String line : Files.readAllLines(data)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            Chip chip = new Chip(line.split("\t"));
            chips.put(chip.id, chip);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/chips", ChipsServer::getChips);
        server.createContext("/claim", ChipsServer::claim);
        server.start();
        System.out.println("Chips server stand-in on http://localhost:" + port + "/ with " + chips.size() + " chips");
    }

    static synchronized void getChips(HttpExchange exchange) throws IOException {
        String device = params(exchange.getRequestURI().getRawQuery()).get("device_id");
        if (device == null || device.isEmpty()) {
            reply(exchange, 400, error("device_id is required"));
            return;
        }
        Set<Integer> claimed = claimsByDevice.getOrDefault(device, Set.of());
        StringBuilder json = new StringBuilder("{\"status\":\"success\",\"data\":[");
        for (Chip chip : chips.values()) {
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"id\":").append(chip.id)
                    .append(",\"title\":").append(quote(chip.title))
                    .append(",\"link\":").append(quote(chip.link))
                    .append(",\"created_at\":").append(quote(chip.createdAt))
                    .append(",\"claim_count\":").append(quote(String.valueOf(chip.claimCount)))
                    .append(",\"is_claim\":").append(claimed.contains(chip.id) ? 1 : 0).append('}');
        }
        reply(exchange, 200, json.append("]}").toString());
    }

    static synchronized void claim(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, error("use POST"));
            return;
        }
        Map<String, String> form = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String device = form.get("device_id");
        Chip chip;
        try {
            chip = chips.get(Integer.parseInt(form.getOrDefault("chip_id", "")));
        } catch (NumberFormatException e) {
            chip = null;
        }
        if (device == null || device.isEmpty()) {
            reply(exchange, 400, error("device_id is required"));
        } else if (chip == null) {
            reply(exchange, 404, error("unknown chip_id " + form.get("chip_id")));
        } else {
            if (claimsByDevice.computeIfAbsent(device, d -> new HashSet<>()).add(chip.id)) {
                chip.claimCount++;
            }
            reply(exchange, 200, "{\"status\":\"success\",\"chip_id\":" + chip.id
                    + ",\"claim_count\":" + quote(String.valueOf(chip.claimCount)) + "}");
        }
    }

    static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null) return params;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String error(String message) {
        return "{\"status\":\"error\",\"message\":" + quote(message) + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
    }
}
