/*
 * Builds a world with one player at y 100, a two-block stone wall, three items and two zombies,
 * swaps them into the client, runs EntityVisuals.tick and checks the order and visibility of
 * TARGETS. hostile is set to "Visible Only" and items to "Through Walls" within 48 blocks, so the
 * result shows range, sight and depth each filtering entities. The shown world and player and both
 * modules' settings are saved first and put back at the end.
 */
package dev.daldebex.visuals.modules.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class EntityVisualsTest {

    @Test
    void tickListsTargetsNearestFirstWithinRangeAndSight() {
        // A flat world with the local player floating at y 100, clear of the ground; the camera
        // is at the player's eyes.
        class_310 client = class_310.method_1551();
        class_638 world = new class_638();
        class_746 player = new class_746();
        // 0.5 puts the player at a block centre; the helpers also offset from 0.5, so every offset
        // is a whole number of blocks.
        player.method_33574(new class_243(0.5, 100, 0.5));
        world.method_53875(player);
        class_638 shownWorld = client.field_1687;
        class_746 shownPlayer = client.field_1724;
        // EntityVisuals.tick is given the client, so the built world and player are swapped into
        // it until the end of the test.
        client.field_1687 = world;
        client.field_1724 = player;
        VisualConfig config = VisualsByDaldebex.config();
        boolean hostile = config.module("hostile").enabled, items = config.module("items").enabled;
        var hostileValues = new java.util.LinkedHashMap<>(config.module("hostile").values);
        var itemValues = new java.util.LinkedHashMap<>(config.module("items").values);
        config.module("hostile").enabled = true;
        config.module("hostile").values.put("depth", "Visible Only");
        config.module("items").enabled = true;
        config.module("items").values.put("depth", "Through Walls");
        config.module("items").values.put("distance", 48.0);
        // A stone wall two blocks high, 3 blocks west of the player.
        class_2338 feet = class_2338.method_49638(player.method_73189());
        // Stone at x -3 from the feet block, at heights 0 and 1, stands between the player and
        // everything placed further west.
        for (int y = 0; y < 2; y++) world.method_30092(feet.method_10069(-3, y, 0), class_2246.field_10340.method_9564(), 3, 512);
        // Distances from the player: near 3, walled 5, zombie 6, hidden 6 behind the wall, and the
        // item at z 60 is past the 48 set for items.
        class_1297 near = item(world, 0, 3);
        class_1297 walled = item(world, -5, 0);
        item(world, 0, 60);
        class_1297 zombie = zombie(world, 6, 0);
        class_1297 hidden = zombie(world, -6, 0);

        EntityVisuals.tick(client);

        // The far item is past the items' range; the zombie behind the wall is left out because
        // hostile marks only what is in sight, while items are marked through walls.
        assertEquals(List.of(near, walled, zombie), EntityVisuals.TARGETS.stream().map(target -> target.entity).toList());
        // walled is listed although the wall hides it, and its visible flag is false.
        assertFalse(EntityVisuals.target(walled).visible);
        // target gives null for an entity that is not among TARGETS.
        assertNull(EntityVisuals.target(hidden));
        config.module("hostile").enabled = hostile;
        config.module("items").enabled = items;
        config.module("hostile").values.clear();
        config.module("hostile").values.putAll(hostileValues);
        config.module("items").values.clear();
        config.module("items").values.putAll(itemValues);
        client.field_1687 = shownWorld;
        client.field_1724 = shownPlayer;
    }

    private static class_1297 item(class_638 world, double x, double z) {
        // Same height as the player, offset from the player's 0.5 block centre.
        class_1542 item = new class_1542(world, 0.5 + x, 100, 0.5 + z, new class_1799(class_1802.field_8407));
        world.method_53875(item);
        return item;
    }

    private static class_1297 zombie(class_638 world, double x, double z) {
        class_1642 zombie = new class_1642(world);
        zombie.method_33574(new class_243(0.5 + x, 100, 0.5 + z));
        world.method_53875(zombie);
        return zombie;
    }
}
