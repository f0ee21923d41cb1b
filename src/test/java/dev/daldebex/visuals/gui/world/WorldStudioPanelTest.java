/*
 * Checks that the world Studio panel is drawn by a GUI renderer aimed at its own framebuffer, not
 * the client's main target, at 1600 by 1080 with scale 2. Private fields are read by reflection.
 * field takes the declaring class, because the static texture lives in WorldStudio while the other
 * fields belong to WorldStudioTexture.
 */
package dev.daldebex.visuals.gui.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import net.minecraft.class_11228;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The Studio panel standing in the world is drawn by its own GUI renderer into its own texture, at the texture's size. */
class WorldStudioPanelTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        // getDeclaredField finds fields only in the class given, so the caller must name the
        // declaring class.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    void thePanelIsDrawnIntoItsTextureAtItsSize() throws Exception {
        Host.input("leave");
        Host.input("join");
        Host.input("key RIGHT_SHIFT");
        Host.input("tick");
        try {
            // A null owner reads the static field.
            Object texture = field(null, WorldStudio.class, "texture");
            class_11228 renderer = (class_11228) field(texture, WorldStudioTexture.class, "renderer");
            assertSame(field(texture, WorldStudioTexture.class, "framebuffer"), renderer.target);
            // The renderer's target must not be what method_1522 returns.
            assertNotSame(class_310.method_1551().method_1522(), renderer.target);
            assertEquals(1600, renderer.width);
            assertEquals(1080, renderer.height);
            assertEquals(2, renderer.scale);
        } finally {
            WorldStudio.close();
            Host.input("leave");
        }
    }
}
