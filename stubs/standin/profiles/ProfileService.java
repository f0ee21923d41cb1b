// Stand-in for Mojang's profile look-up by user name (api.mojang.com) and the session server's profiles
// with their skins (sessionserver, textures), not shipped: listens on 127.0.0.1 only.
package standin.profiles;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * Answers GET /users/profiles/minecraft/&lt;name&gt; from the accounts it is given: 200 with
 * {"id":"&lt;32 hex&gt;","name":"&lt;name as registered&gt;"} for a known name (any letter case), 404
 * otherwise. Point the mod at it with -Dvisuals.profiles=&lt;address()&gt;.
 * Also answers GET /session/minecraft/profile/&lt;32 hex&gt; with the profile and its "textures"
 * property (base64 JSON naming the skin's URL), and GET /textures/&lt;32 hex&gt; with that skin: a
 * 64 x 64 PNG of one colour taken from the id. Point the stand-in client at it with
 * -Dstandin.sessionserver=&lt;address()&gt;.
 */
public final class ProfileService implements AutoCloseable {
    private static final String PATH = "/users/profiles/minecraft/";
    private static final String SESSION = "/session/minecraft/profile/", TEXTURES = "/textures/";
    private final Map<String, Map.Entry<String, UUID>> accounts = new TreeMap<>();
    private final HttpServer server;

    public ProfileService(Map<String, UUID> accounts) throws IOException {
        accounts.forEach((name, id) -> this.accounts.put(name.toLowerCase(Locale.ROOT), Map.entry(name, id)));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::answer);
        server.createContext(SESSION, this::profile);
        server.createContext(TEXTURES, this::skin);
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
        send(exchange, account == null ? 404 : 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /** The account with the id given as 32 hex digits at the end of the path, or null. */
    private Map.Entry<String, UUID> byId(HttpExchange exchange, String prefix) {
        String hex = exchange.getRequestURI().getPath().substring(prefix.length());
        for (Map.Entry<String, UUID> account : accounts.values())
            if (account.getValue().toString().replace("-", "").equalsIgnoreCase(hex)) return account;
        return null;
    }

    private void profile(HttpExchange exchange) throws IOException {
        Map.Entry<String, UUID> account = byId(exchange, SESSION);
        if (account == null) { send(exchange, 204, "application/json", new byte[0]); return; }
        String hex = account.getValue().toString().replace("-", "");
        // The decoded textures value here has no timestamp field, unlike the session server's. It
        // always names a SKIN, though real profiles without a custom skin have none. Its skin URL
        // points at this service, not at textures.minecraft.net.
        String textures = "{\"profileId\":\"" + hex + "\",\"profileName\":\"" + account.getKey()
                + "\",\"textures\":{\"SKIN\":{\"url\":\"" + address() + TEXTURES + hex + "\"}}}";
        // No signature is ever added, because the query string, unsigned=false included, is
        // ignored. The real session server signs the textures property when asked to.
        String body = "{\"id\":\"" + hex + "\",\"name\":\"" + account.getKey() + "\",\"properties\":[{\"name\":\"textures\",\"value\":\""
                + Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8)) + "\"}]}";
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private void skin(HttpExchange exchange) throws IOException {
        Map.Entry<String, UUID> account = byId(exchange, TEXTURES);
        if (account == null) { send(exchange, 404, "text/plain", new byte[0]); return; }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        int colour = 0xFF000000 | (int) account.getValue().getLeastSignificantBits() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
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
