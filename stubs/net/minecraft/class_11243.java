// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11243 {
    public class_11243() {}
    /**
     * All return null, unlike the game's record, which returns its components.
     */
    public com.mojang.blaze3d.pipeline.RenderPipeline comp_4055() { return null; }
    public net.minecraft.class_11231 comp_4056() { return null; }
    public net.minecraft.class_11767 comp_4637() { return null; }
}
