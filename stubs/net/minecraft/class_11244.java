// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A GUI element the game draws: its pipeline, textures, scissor area and bounds, and its vertices. */
public interface class_11244 {
    com.mojang.blaze3d.pipeline.RenderPipeline comp_4055();
    net.minecraft.class_11231 comp_4056();
    net.minecraft.class_8030 comp_4069();
    default void method_70917(net.minecraft.class_4588 a0) {}
    net.minecraft.class_8030 comp_4274();
}
