// Stand-in for Mojang's profile look-up by user name (api.mojang.com), not shipped: listens on 127.0.0.1 only.
package standin.profiles;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Answers GET /users/profiles/minecraft/&lt;name&gt; from the accounts it is given: 200 with
 * {"id":"&lt;32 hex&gt;","name":"&lt;name as registered&gt;"} for a known name (any letter case), 404
 * otherwise. Point the mod at it with -Dvisuals.profiles=&lt;address()&gt;.
 */
public final class ProfileService implements AutoCloseable {
    private static final String PATH = "/users/profiles/minecraft/";
    private final Map<String, Map.Entry<String, UUID>> accounts = new TreeMap<>();
    private final HttpServer server;

    public ProfileService(Map<String, UUID> accounts) throws IOException {
        accounts.forEach((name, id) -> this.accounts.put(name.toLowerCase(Locale.ROOT), Map.entry(name, id)));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::answer);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        Map.Entry<String, UUID> account = accounts.get(name.toLowerCase(Locale.ROOT));
        String body = account == null
                ? "{\"path\":\"" + PATH + name + "\",\"errorMessage\":\"Couldn't find any profile with name " + name + "\"}"
                : "{\"id\":\"" + account.getValue().toString().replace("-", "") + "\",\"name\":\"" + account.getKey() + "\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(account == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Arguments: name=uuid pairs. Prints its address and runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        Map<String, UUID> accounts = new java.util.HashMap<>();
        for (String pair : args) accounts.put(pair.substring(0, pair.indexOf('=')), UUID.fromString(pair.substring(pair.indexOf('=') + 1)));
        System.out.println(new ProfileService(accounts).address());
    }
}
