// Stand-in for joining and leaving a world (not shipped): a flat world with the local player standing
// on it, and the entity in front of the player.
package standin.host;

import net.minecraft.class_10192;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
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

    /**
     * hold ITEM [enchanted]: the stack goes in the main hand; wear ITEM [enchanted]: in the slot its
     * kind is worn in (helmet, chestplate or elytra, leggings, boots), wearable with its material's asset.
     */
    static void equip(class_310 client, String[] words) {
        class_1792 item = words.length > 1 ? class_7923.field_41178.method_63535(class_2960.method_60654(words[1])) : null;
        if (client.field_1724 == null || item == null) { Host.print("can't " + String.join(" ", words)); return; }
        class_1799 stack = new class_1799(item);
        if (words.length > 2 && words[2].equals("enchanted")) stack.method_57379(class_9334.field_49641, true);
        String path = class_2960.method_60654(words[1]).method_12832();
        class_1304 slot = class_1304.field_6173;
        if (words[0].equals("wear")) {
            slot = path.endsWith("helmet") ? class_1304.field_6169 : path.endsWith("leggings") ? class_1304.field_6172 : path.endsWith("boots") ? class_1304.field_6166 : class_1304.field_6174;
            String material = path.contains("_") ? path.substring(0, path.lastIndexOf('_')) : path;
            stack.method_57379(class_9334.field_54196, class_10192.worn(slot, class_2960.method_60656(material)));
        }
        client.field_1724.method_5673(slot, stack);
        Host.print((words[0].equals("hold") ? "holding " : "wearing ") + path);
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
