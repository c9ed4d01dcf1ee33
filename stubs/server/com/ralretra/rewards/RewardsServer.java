/*
 * Plain stand-in of the rewards site's mobile API (https://rewards.example/api/mobile/...), served
 * over HTTPS on 127.0.0.1:443 with the key in target/rewards.p12. Users come from users.json
 * beside this file, keyed by session cookie value, read once at start; xids and home locations
 * change in memory only.
 */
package com.ralretra.rewards;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class RewardsServer {
    private static final String BASE = System.getProperty("user.dir");
    private static final String USERS = BASE + "/stubs/server/com/ralretra/rewards/users.json";
    private static final String KEYSTORE = BASE + "/target/rewards.p12";
    private static final String SESSION_PREFIX = "_red-royalty_session-";
    /** The running server's record sits in the system properties, shared by every class loader. */
    private static final String RECEIVED = "rewards.server.received";
    private static JSONObject users;
    /** The xids kept for each session's user. */
    private static final Map<String, Set<String>> XIDS = new HashMap<>();

    /**
     * Starts the server once per JVM and returns what it has received, one "METHOD path session body"
     * line per request, oldest first.
     */
    @SuppressWarnings("unchecked")
    public static List<String> start() throws Exception {
        synchronized (System.getProperties()) {
            List<String> received = (List<String>) System.getProperties().get(RECEIVED);
            if (received != null) {
                return received;
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            users = new JSONObject(new String(Files.readAllBytes(Paths.get(USERS)), StandardCharsets.UTF_8));
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            List<String> log = Collections.synchronizedList(new ArrayList<String>());
            server.createContext("/api/mobile/", exchange -> {
                try {
                    answer(exchange, log);
                } catch (Exception e) {
                    throw new IOException(e);
                }
            });
            server.start();
            System.getProperties().put(RECEIVED, log);
            return log;
        }
    }

    /** The value of the request's session cookie, or "" when it carries none. */
    private static String session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].startsWith(SESSION_PREFIX)) {
                return pair[1];
            }
        }
        return "";
    }

    /** The fields of a form body, decoded. */
    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String field : body.isEmpty() ? new String[0] : body.split("&")) {
            String[] pair = field.split("=", 2);
            fields.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length == 2 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        return fields;
    }

    /**
     * GET user answers with the session's user; add_xid keeps an xid for it, remove_xid drops a
     * kept one, and update_home_location sets its location_id. Each answers success false for an
     * unknown session or a missing value. An answer is gzipped where the request accepts gzip.
     * Each request is printed and recorded.
     */
    private static void answer(HttpExchange exchange, List<String> log) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String session = session(exchange);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = null;
        boolean known = users.has(session);
        Map<String, String> form = form(body);
        String xid = form.get("xid");
        String number = form.get("restaurant_number");
        String request = exchange.getRequestMethod() + " " + path;
        if (request.equals("GET /api/mobile/user")) {
            answer = new JSONObject().put("success", known);
            if (known) {
                answer.put("user", users.getJSONObject(session));
            }
        } else if (request.equals("POST /api/mobile/add_xid")) {
            answer = new JSONObject().put("success", known && form.containsKey("user_id") && xid != null);
            if (answer.getBoolean("success")) {
                XIDS.computeIfAbsent(session, s -> new HashSet<>()).add(xid);
            }
        } else if (request.equals("POST /api/mobile/remove_xid")) {
            answer = new JSONObject().put("success", XIDS.containsKey(session) && XIDS.get(session).remove(xid));
        } else if (request.equals("POST /api/mobile/update_home_location")) {
            answer = new JSONObject().put("success", known && number != null && number.matches("\\d+"));
            if (answer.getBoolean("success")) {
                users.getJSONObject(session).put("location_id", Integer.parseInt(number));
            }
        }
        String line = request + " session=" + session + " body=" + body;
        log.add(line);
        System.out.println("rewards.example: " + line + " -> " + (answer == null ? "404" : answer.toString()));
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        String encodings = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (bytes.length > 0 && encodings != null && encodings.contains("gzip")) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                gzip.write(bytes);
            }
            bytes = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
