/*
 * Reports whether the camera is at the surface by comparing its submersion type against one value.
 * With no world loaded it returns false.
 */
package dev.daldebex.visuals.rendering;

import net.minecraft.class_310;
import net.minecraft.class_5636;

public final class CameraEnvironment {
    public static boolean surface() {
        class_310 client = class_310.method_1551();
        return client.field_1687 != null && surface(client.field_1773.method_19418().method_19334());
    }

    /** Surface means the camera is not submerged. */
    public static boolean surface(class_5636 type) {
        return type == class_5636.field_27888;
    }

    private CameraEnvironment() {}
}
