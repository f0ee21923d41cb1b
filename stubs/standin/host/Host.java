// Stand-in for the game's own client loop and Fabric Loader's start (not shipped): calls the mod's
// entrypoints from fabric.mod.json, shows the title screen under the loading overlay, runs 20 ticks a second with a frame after
// each tick, and hands input lines to the game's own input entry points as GLFW would.
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_11910;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3264;
import net.minecraft.class_4011;
import net.minecraft.class_425;
import net.minecraft.class_442;
import net.minecraft.class_465;
import net.minecraft.class_5498;
import org.lwjgl.glfw.GLFW;

public final class Host {
    /** Everything the host printed, in order, for tests to read. */
    public static final List<String> OUTPUT = new ArrayList<>();
    private static boolean booted;
    private static boolean running;
    private static double mouseX, mouseY;
    private static final ConcurrentLinkedQueue<String> INPUT = new ConcurrentLinkedQueue<>();
    /** E: the inventory. */
    private static final class_304 INVENTORY = new class_304("key.inventory", GLFW.GLFW_KEY_E, class_304.class_11900.method_74698(class_2960.method_60656("inventory")));
    /** F5: the next camera perspective. */
    private static final class_304 PERSPECTIVE = new class_304("key.togglePerspective", GLFW.GLFW_KEY_F5, class_304.class_11900.method_74698(class_2960.method_60656("misc")));

    private Host() {}

    /** What a player would notice: printed and kept. */
    public static synchronized void print(String line) {
        OUTPUT.add(line);
        System.out.println(line);
    }

    /**
     * Calls the main entrypoints, shows the title screen, calls the client ones, then loads the resources (the
     * registered reloaders) under the loading overlay, running the loop until the overlay goes. Once per JVM.
     */
    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        JsonObject mod;
        try (var in = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Each entry is read as a plain class name and built through its no-argument constructor;
        // Fabric Loader also takes object entries with an adapter and a value, and Class::member
        // references, which this stub does not handle.
        for (JsonElement e : entrypoints.getAsJsonArray("main"))
            ((ModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitialize();
        class_310 client = class_310.method_1551();
        // The game starts with no world, whatever a test in the same JVM left on the client.
        client.field_1687 = null;
        client.field_1724 = null;
        client.field_1761 = null;
        client.method_1507(new class_442());
        for (JsonElement e : entrypoints.getAsJsonArray("client"))
            ((ClientModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitializeClient();
        // Only the reloaders registered through Fabric's ResourceLoader run under this overlay;
        // the game's own reload also runs its built-in ones, such as textures, sounds and models.
        client.method_18502(new class_425(client, new class_4011(client.method_1478(), ResourceLoader.get(class_3264.field_14188).reloaders().values()), false));
        while (client.method_18506() != null) pace(System.nanoTime());
    }

    /** One tick and frame, then waits for the rest of the tick's 50 ms from the start. */
    private static void pace(long start) throws InterruptedException {
        // Exactly one frame follows each tick here, so at most 20 a second; the game itself draws
        // frames between ticks as fast as its frame limit allows, each with the partial tick's
        // progress.
        tick();
        long sleep = 50_000_000L - (System.nanoTime() - start);
        if (sleep > 0) Thread.sleep(sleep / 1_000_000L);
    }

    /** One client tick (tasks, the overlay, F5, the screen, the atlases, the sounds, Fabric's end of tick), then one frame through the game renderer. */
    public static void tick() {
        class_310 client = class_310.method_1551();
        client.runTasks();
        if (client.method_18506() != null) client.method_18506().tick();
        client.field_1713.tick();
        while (INVENTORY.method_1436()) if (client.field_1724 != null && client.field_1755 == null) client.method_1507(class_465.inventory(client.field_1724));
        while (PERSPECTIVE.method_1436()) client.field_1690.method_31043(class_5498.values()[(client.field_1690.method_31044().ordinal() + 1) % class_5498.values().length]);
        if (client.field_1755 != null) client.field_1755.method_25393();
        if (client.field_1687 != null) World.tick(client);
        Setup.tick(client);
        client.method_1531().tick();
        client.method_1483().tick();
        if (client.field_1687 != null) client.method_1561().method_43336().method_3220();
        if (client.field_1724 != null && client.field_1724.fireTicks > 0) client.field_1724.fireTicks--;
        client.field_1773.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        client.field_1729.x = mouseX;
        client.field_1729.y = mouseY;
        client.field_1773.method_3192(client.method_61966(), true);
        client.frameDrawn();
    }

    /** Runs one input line (the player uses the window, which so has focus); false once it asked to quit. A line missing a word or with a malformed one is reported, not fatal. */
    public static boolean input(String line) {
        class_310.method_1551().focused = true;
        try {
            return read(line);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            // Only the host's own parsing of the line: anything the game or the mod throws still ends the run.
            for (StackTraceElement at : e.getStackTrace()) if (!at.getClassName().startsWith("java.") && !at.getClassName().startsWith("jdk.")) { if (!at.getClassName().startsWith("standin.host.")) throw e; break; }
            print("bad input: " + line);
            return true;
        }
    }

    private static boolean read(String line) {
        String[] words = line.trim().split("\\s+");
        class_310 client = class_310.method_1551();
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "key", "press", "release" -> {
                boolean tap = words[0].equalsIgnoreCase("key");
                if (words[1].toUpperCase(Locale.ROOT).startsWith("MOUSE_BUTTON_")) {
                    // A mouse button by GLFW name (MOUSE_BUTTON_RIGHT), at the pointer.
                    int button = switch (words[1].toUpperCase(Locale.ROOT).substring(13)) {
                        case "LEFT" -> GLFW.GLFW_MOUSE_BUTTON_LEFT; case "RIGHT" -> GLFW.GLFW_MOUSE_BUTTON_RIGHT; case "MIDDLE" -> GLFW.GLFW_MOUSE_BUTTON_MIDDLE;
                        default -> Integer.parseInt(words[1].substring(13)) - 1;
                    };
                    // The window handle passed is 0, where GLFW would pass the game window's own
                    // handle.
                    if (tap || words[0].equalsIgnoreCase("press")) client.field_1729.method_1601(0L, new class_11910(button, 0), GLFW.GLFW_PRESS);
                    if (tap || words[0].equalsIgnoreCase("release")) client.field_1729.method_1601(0L, new class_11910(button, 0), GLFW.GLFW_RELEASE);
                    return true;
                }
                int code = keyCode(words[1]);
                if (tap || words[0].equalsIgnoreCase("press")) key(client, code, GLFW.GLFW_PRESS);
                if (tap || words[0].equalsIgnoreCase("release")) key(client, code, GLFW.GLFW_RELEASE);
            }
            case "type" -> line.trim().substring(4).trim().codePoints().forEach(c -> client.field_1774.method_1457(0L, new class_11905(c, 0)));
            case "click" -> {
                mouseX = Double.parseDouble(words[1]);
                mouseY = Double.parseDouble(words[2]);
                int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                client.field_1729.x = mouseX;
                client.field_1729.y = mouseY;
                client.field_1729.method_1601(0L, new class_11910(button, 0), GLFW.GLFW_PRESS);
                client.field_1729.method_1601(0L, new class_11910(button, 0), GLFW.GLFW_RELEASE);
            }
            case "drag" -> {
                double x = Double.parseDouble(words[3]), y = Double.parseDouble(words[4]);
                mouseX = Double.parseDouble(words[1]);
                mouseY = Double.parseDouble(words[2]);
                class_11910 left = new class_11910(0, 0);
                if (client.field_1755 != null) {
                    // The drag goes straight to the screen as a press, a single drag from start to
                    // end and a release; GLFW would instead report the button and a run of cursor
                    // moves through the mouse handler.
                    client.field_1755.method_25402(new class_11909(mouseX, mouseY, left), false);
                    if (client.field_1755 != null) client.field_1755.method_25403(new class_11909(x, y, left), x - mouseX, y - mouseY);
                    if (client.field_1755 != null) client.field_1755.method_25406(new class_11909(x, y, left));
                }
                mouseX = x;
                mouseY = y;
            }
            case "scroll" -> {
                mouseX = Double.parseDouble(words[1]);
                mouseY = Double.parseDouble(words[2]);
                client.field_1729.x = mouseX;
                client.field_1729.y = mouseY;
                client.field_1729.method_1598(client.method_22683().method_4490(), 0, Double.parseDouble(words[3]));
            }
            case "drop" -> {
                if (client.field_1755 != null) client.field_1755.method_29638(List.of(Path.of(line.trim().substring(4).trim())));
            }
            case "join" -> World.join(client);
            case "leave" -> World.leave(client);
            case "attack" -> { if (!client.method_1536()) print("attack held back"); }
            case "use" -> client.method_1583();
            case "look" -> { if (World.joined(client)) World.look(client, Float.parseFloat(words[1]), Float.parseFloat(words[2])); }
            case "damage" -> { if (World.joined(client)) World.hurt(client, client.field_1724, Float.parseFloat(words[1]), null); }
            case "disconnect" -> { if (World.joined(client)) World.disconnect(client); }
            case "tick" -> { for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick(); }
            case "hold" -> {
                var item = net.minecraft.class_7923.field_41178.method_63535(net.minecraft.class_2960.method_60656(words[1].toLowerCase(Locale.ROOT)));
                if (client.field_1724 == null || item == null) { print(client.field_1724 == null ? "not in a world" : "no item " + words[1]); return true; }
                var stack = new net.minecraft.class_1799(item);
                if (words.length > 2 && words[2].equals("enchanted")) stack.method_57379(net.minecraft.class_9334.field_49641, true);
                else if (words.length > 2) stack.damage = Integer.parseInt(words[2]);
                client.field_1724.method_5673(net.minecraft.class_1304.field_6173, stack);
            }
            case "wear" -> World.wear(client, words);
            case "burn" -> { if (World.joined(client)) client.field_1724.fireTicks = Integer.parseInt(words[1]) * 20; }
            case "effect" -> {
                var type = net.minecraft.class_1294.byName(words[1].toLowerCase(Locale.ROOT));
                if (client.field_1724 == null || type == null) { print(client.field_1724 == null ? "not in a world" : "no effect " + words[1]); return true; }
                client.field_1724.addEffect(new net.minecraft.class_1293(type, words.length > 2 ? Integer.parseInt(words[2]) * 20 : -1));
            }
            case "quit" -> {
                // Quitting fires CLIENT_STOPPING only, and boot never fires CLIENT_STARTED, which
                // Fabric API fires once the client has started.
                ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
                print("stopped");
                return false;
            }
            default -> { if (!Setup.input(client, words)) print("unknown input: " + line); }
        }
        return true;
    }

    /**
     * The client's attack or use action on the nearest entity in front (the stand-in client's attack and
     * use key actions, class_310.method_1536 and method_1583, come here): the entity callbacks, and the
     * attack's swing and hit. True once it ran.
     */
    public static boolean interact(class_310 client, boolean attack) {
        class_1297 target = World.inFront(client);
        if (target == null) {
            if (attack && client.field_1724 != null) World.attack(client, null, false);
            print("nothing in front");
            return true;
        }
        class_1269 result = attack
                ? AttackEntityCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, target, null)
                : UseEntityCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, target, null);
        if (attack) World.attack(client, target, result == class_1269.field_5811);
        Class<?> type = target.getClass();
        while (type.isAnonymousClass()) type = type.getSuperclass();
        print((attack ? "attack " : "use ") + type.getSimpleName() + ": " + (result == class_1269.field_5811 ? "passed on" : "consumed"));
        return true;
    }

    private static void key(class_310 client, int code, int action) {
        client.field_1774.method_1466(0L, action, new class_11908(code, 0));
    }

    /** A GLFW key name (RIGHT_SHIFT, F8, A) or code (344). */
    static int keyCode(String word) {
        if (word.matches("-?\\d+")) return Integer.parseInt(word);
        Integer code = net.minecraft.class_3675.glfwKeys().get(word.toUpperCase(Locale.ROOT));
        if (code == null) throw new IllegalArgumentException("no GLFW key " + word);
        return code;
    }

    public static void main(String[] args) throws Exception {
        boot();
        running = true;
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) INPUT.add(line);
            } catch (Exception ignored) {
            }
            INPUT.add("quit");
        }, "stand-in input");
        reader.setDaemon(true);
        reader.start();
        while (running) {
            long start = System.nanoTime();
            for (String line; (line = INPUT.poll()) != null; ) if (!input(line)) { running = false; break; }
            if (!running) break;
            pace(start);
        }
        System.exit(0);
    }
}
