/*
 * Calls class_9975.method_62307 directly with 90, 270 and 0.25 among its arguments, then reads
 * VolumetricLight's private static fields by reflection. captured must be set, sun and moon must
 * be π/2 and 3π/2, and rain must be 0.75.
 */
package dev.daldebex.visuals.rendering.shaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_4587;
import net.minecraft.class_9975;
import org.junit.jupiter.api.Test;

class VolumetricLightTest {
    /**
     * The field is static, so get(null) needs no instance.
     */
    private static Object field(String name) throws ReflectiveOperationException {
        var field = VolumetricLight.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    void theSkysCelestialPassHandsTheSunMoonAndRainToTheLight() throws Exception {
        new class_9975().method_62307(new class_4587(), 90F, 270F, 0F, null, 0.25F, 1F);
        assertTrue((boolean) field("captured"));
        assertEquals(Math.PI / 2, (float) field("sun"), 1e-6);
        assertEquals(3 * Math.PI / 2, (float) field("moon"), 1e-6);
        assertEquals(0.75F, (float) field("rain"));
    }
}
