// Stand-in for joining and leaving a world (not shipped): a flat world with the local player standing
// on it, the world render events each frame while it is joined, and the entity in front of the player.
package standin.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11653;
import net.minecraft.class_11659;
import net.minecraft.class_1132;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3928;
import net.minecraft.class_4587;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;

final class World {
    private World() {}

    static void join(class_310 client) {
        class_638 world = new class_638();
        class_746 player = new class_746();
        player.method_33574(new class_243(0.5, 64, 0.5));
        world.method_53875(player);
        client.field_1687 = world;
        client.field_1724 = player;
        client.field_1761 = new class_636();
        // A singleplayer world: its integrated server saves it under the run folder.
        Path save = FabricLoader.getInstance().getConfigDir().toAbsolutePath().getParent().resolve("saves/New World");
        try { Files.createDirectories(save); } catch (IOException e) { throw new UncheckedIOException(e); }
        client.integratedServer = new class_1132(save);
        client.server = null;
        // The terrain loads behind the loading screen for one tick, then the screen closes.
        class_11653 loading = new class_11653();
        client.method_1507(new class_3928(loading));
        loading.report(1);
        Host.tick();
        client.method_1507(null);
        Host.print("joined the flat world");
    }

    static void leave(class_310 client) {
        client.field_1687 = null;
        client.field_1724 = null;
        client.field_1761 = null;
        client.integratedServer = null;
        client.server = null;
        client.method_1507(null);
        Host.print("left the world");
    }

    static void render(class_310 client) {
        class_4587 matrices = new class_4587();
        class_11659 queue = new class_11659();
        WorldRenderContext context = new WorldRenderContext() {
            @Override public class_4587 matrices() { return matrices; }
            @Override public class_11659 commandQueue() { return queue; }
        };
        WorldRenderEvents.END_EXTRACTION.invoker().endExtraction(new WorldExtractionContext() {});
        WorldRenderEvents.BEFORE_ENTITIES.invoker().beforeEntities(context);
        WorldRenderEvents.END_MAIN.invoker().endMain(context);
    }

    /** The nearest other entity within 4 blocks of the player's eye, or null. */
    static class_1297 inFront(class_310 client) {
        if (client.field_1687 == null) return null;
        class_243 eye = client.field_1724.method_33571();
        class_1297 best = null;
        double bestDistance = 16;
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity == client.field_1724) continue;
            double d = entity.method_19538().method_1025(eye);
            if (d < bestDistance) { best = entity; bestDistance = d; }
        }
        return best;
    }
}
