/*
 * Writes key names into the key settings of freelook and swordinspect, ticks, and reads the
 * resulting bindings through VisualsByDaldebex.FREELOOK and SwordInspect.binding. A valid name
 * must rebind the key. An unknown name must leave both bindings as they were. The original texts,
 * read through text("key"), are put back in the finally block. Two ticks follow so the bindings
 * take them up again.
 */
package dev.daldebex.visuals.modules.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** A key name typed into a module's key setting rebinds it; a name no key has keeps the old binding. */
class KeyRebindTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void unknownKeyNameKeepsFreelookAndSwordInspectBindings() {
        var freelook = VisualsByDaldebex.config().module("freelook");
        var sword = VisualsByDaldebex.config().module("swordinspect");
        String freelookKey = freelook.text("key"), swordKey = sword.text("key");
        try {
            Host.input("leave");
            freelook.values.put("key", "key.keyboard.g");
            sword.values.put("key", "key.keyboard.v");
            // New names take effect only after a tick, so the bindings are read after one.
            Host.input("tick");
            assertEquals("key.keyboard.g", VisualsByDaldebex.FREELOOK.method_1428());
            assertEquals("key.keyboard.v", SwordInspect.binding.method_1428());
            freelook.values.put("key", "key.keyboard.nonsense");
            sword.values.put("key", "key.keyboard.nonsense");
            // Two ticks give both modules a chance to read the unknown name before the checks
            // below.
            Host.input("tick 2");
            assertEquals("key.keyboard.g", VisualsByDaldebex.FREELOOK.method_1428());
            // Sword Inspect writes the binding it kept back over the text.
            assertEquals("key.keyboard.v", SwordInspect.binding.method_1428());
            // The setting's text must read the kept binding again, not the unknown name that was
            // written.
            assertEquals("key.keyboard.v", sword.text("key"));
        } finally {
            freelook.values.put("key", freelookKey);
            sword.values.put("key", swordKey);
            Host.input("tick 2");
        }
    }
}
