/*
 * Starts a local ProfileService that knows one name and points UsernameSkinLookup at it through
 * the visuals.profiles system property. It checks that a padded upper-case name cleans, validates
 * and resolves to the known UUID, and that an unknown name throws an IOException with a fixed
 * message. The property is cleared in finally so no later test reaches a closed service. The
 * second test checks that valid refuses an empty name, a name with a space and a 17-character
 * name.
 */
package dev.daldebex.visuals.modules.cosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import standin.profiles.ProfileService;

class UsernameSkinLookupTest {
    @Test
    void resolvesATypedNameThroughTheProfileService() throws Exception {
        UUID id = UUID.fromString("069a79f4-44e9-4726-a5be-fca90e38aaf5");
        try (ProfileService service = new ProfileService(Map.of("Notch", id))) {
            System.setProperty("visuals.profiles", service.address());
            // As LocalAppearance keys it: cleaned, lower-cased, then checked before the look-up.
            String name = UsernameSkinLookup.clean("  NOTCH ").toLowerCase(Locale.ROOT);
            assertTrue(UsernameSkinLookup.valid(name));
            assertEquals(id, UsernameSkinLookup.resolve(name));
            assertEquals("No Minecraft account named nobody_here.",
                    assertThrows(IOException.class, () -> UsernameSkinLookup.resolve("nobody_here")).getMessage());
        } finally {
            System.clearProperty("visuals.profiles");
        }
    }

    @Test
    void refusesNamesNoAccountCanHave() {
        assertFalse(UsernameSkinLookup.valid(""));
        assertFalse(UsernameSkinLookup.valid("two words"));
        // This name is 17 characters long, so valid refuses names of 17 characters or more.
        assertFalse(UsernameSkinLookup.valid("seventeen_chars_x"));
    }
}
