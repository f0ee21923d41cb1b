// Stand-in for joining and leaving a world (not shipped): a flat world with the local player standing
// on it, and the entity in front of the player.
package standin.host;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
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
        client.method_1507(null);
        Host.print("joined the flat world");
    }

    static void leave(class_310 client) {
        client.field_1687 = null;
        client.field_1724 = null;
        client.field_1761 = null;
        client.method_1507(null);
        Host.print("left the world");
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
