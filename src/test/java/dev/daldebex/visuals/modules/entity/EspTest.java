/*
 * Spawns a zombie, a diamond sword item, an arrow and a player through the host. It checks that
 * TARGETS is empty while hostile, items and projectiles are all off, then, after one tick with all
 * three on, expects exactly three targets. Names are sorted before the comparison, so the order
 * EntityVisuals lists them in doesn't matter. The modules' previous enabled flags are saved first
 * and restored in finally.
 */
package dev.daldebex.visuals.modules.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** ESP marks the mobs, dropped items and projectiles the server spawns in front of the player. */
class EspTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void spawnedZombieItemAndArrowAreMarkedByTheirModules() {
        List<String> modules = List.of("hostile", "items", "projectiles");
        List<Boolean> were = modules.stream().map(module -> VisualsByDaldebex.config().module(module).enabled).toList();
        modules.forEach(module -> VisualsByDaldebex.config().module(module).enabled = false);
        for (String line : new String[] {"leave", "join", "spawn zombie", "spawn item diamond_sword", "spawn arrow", "spawn player Alex", "tick"}) Host.input(line);
        // With every module off, nothing is listed even though four entities were spawned.
        assertEquals(List.of(), EntityVisuals.TARGETS);
        modules.forEach(module -> VisualsByDaldebex.config().module(module).enabled = true);
        Host.input("tick");
        try {
            // Arrow, zombie and item; the other player is no module's target.
            assertEquals(List.of("Entity", "Zombie", "item.minecraft.diamond_sword"),
                    EntityVisuals.TARGETS.stream().map(target -> target.entity.method_5477().getString()).sorted().toList());
        } finally {
            for (int i = 0; i < modules.size(); i++) VisualsByDaldebex.config().module(modules.get(i)).enabled = were.get(i);
            Host.input("leave");
        }
    }
}
