// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_11244 {
    default com.mojang.blaze3d.pipeline.RenderPipeline comp_4055() { return null; }
    default net.minecraft.class_11231 comp_4056() { return null; }
    default net.minecraft.class_8030 comp_4069() { return null; }
    default void method_70917(net.minecraft.class_4588 a0) {}
    default net.minecraft.class_8030 comp_4274() { return null; }
}
