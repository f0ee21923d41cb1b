/*
 * Sets skinchanger to the "Minecraft username" source against a local ProfileService, which
 * answers both the name look-up, through visuals.profiles, and the session server, through
 * standin.sessionserver. It then ticks until LocalAppearance reports a result and checks the
 * texture of the applied skin. The module's values are copied first and put back in finally,
 * followed by a tick, before the two properties are cleared.
 */
package dev.daldebex.visuals.modules.cosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_1043;
import net.minecraft.class_1068;
import net.minecraft.class_310;
import net.minecraft.class_8685;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import standin.profiles.ProfileService;

/** Skin Changer's "Minecraft username" source: the name resolves, the profile's textures load, the skin shows. */
class UsernameSkinTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aTypedUsernameLoadsThatAccountsSkin() throws Exception {
        UUID id = UUID.fromString("069a79f4-44e9-4726-a5be-fca90e38aaf5");
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("skinchanger");
        // A copy, because module.values is the live map this test writes into.
        var values = new java.util.LinkedHashMap<>(module.values);
        try (ProfileService service = new ProfileService(Map.of("Notch", id))) {
            System.setProperty("visuals.profiles", service.address());
            System.setProperty("standin.sessionserver", service.address());
            Host.input("leave");
            module.values.put("source", "Minecraft username");
            module.values.put("username", "Notch");
            module.enabled = true;
            // The name settles for 0.6 s before the look-up; the result arrives on a later tick.
            for (long end = System.nanoTime() + 15_000_000_000L; !LocalAppearance.status().startsWith("Skin ") && System.nanoTime() < end; Thread.sleep(50))
                Host.input("tick");
            // The name shows lower-cased, as LocalAppearance keys it.
            assertEquals("Skin applied: notch (local only).", LocalAppearance.status());
            class_8685 skin = LocalAppearance.skin(class_1068.method_62620());
            // skin.comp_1626().comp_3627() gives the id looked up in the client's method_1531(),
            // which must hold a class_1043 for it.
            class_1043 texture = assertInstanceOf(class_1043.class, class_310.method_1551().method_1531().method_4619(skin.comp_1626().comp_3627()));
            // The expected pixel at (10, 10) is the UUID's low 24 bits with full alpha: & binds
            // tighter than |, so only the low bits are masked before 0xFF000000 is added, and the
            // local service must have painted its texture that colour.
            assertEquals(0xFF000000 | (int) id.getLeastSignificantBits() & 0xFFFFFF, texture.method_4525().method_61940(10, 10));
        } finally {
            module.enabled = false;
            module.values.clear();
            module.values.putAll(values);
            Host.input("tick");
            System.clearProperty("visuals.profiles");
            System.clearProperty("standin.sessionserver");
        }
    }
}
