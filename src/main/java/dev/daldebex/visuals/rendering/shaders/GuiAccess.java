package dev.daldebex.visuals.rendering.shaders;

import net.minecraft.class_11246;
import net.minecraft.class_8030;

/** Accessor for a GUI render state and its clip bounds. */
public interface GuiAccess {
    /**
     * Render state held by the implementing object.
     */
    class_11246 visuals$state();

    /**
     * Clip bounds paired with that state.
     */
    class_8030 visuals$clip();
}
