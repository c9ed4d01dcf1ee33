/*
 * Plain stand-in of the rewards site's mobile API (https://rewards.example/api/mobile/...), served
 * over HTTPS on 127.0.0.1:443 with the key in target/rewards.p12. Users come from users.json
 * beside this file, keyed by session cookie value.
 */
package com.ralretra.rewards;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
    private static final List<String> POSTS = Arrays.asList(
            "/api/mobile/add_xid", "/api/mobile/remove_xid", "/api/mobile/update_home_location");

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

    /**
     * GET user answers with the session's user or success false; the three POSTs answer success
     * true. Each request is printed and recorded.
     */
    private static void answer(HttpExchange exchange, List<String> log) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String session = session(exchange);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer = null;
        if (path.equals("/api/mobile/user") && exchange.getRequestMethod().equals("GET")) {
            JSONObject users = new JSONObject(new String(Files.readAllBytes(Paths.get(USERS)), StandardCharsets.UTF_8));
            answer = new JSONObject().put("success", users.has(session));
            if (users.has(session)) {
                answer.put("user", users.getJSONObject(session));
            }
        } else if (POSTS.contains(path) && exchange.getRequestMethod().equals("POST")) {
            answer = new JSONObject().put("success", true);
        }
        String line = exchange.getRequestMethod() + " " + path + " session=" + session + " body=" + body;
        log.add(line);
        System.out.println("rewards.example: " + line + " -> " + (answer == null ? "404" : answer.toString()));
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
