// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10799 {
    public class_10799() {}
    public static java.lang.Object field_61743;
    public static java.lang.Object field_56848;
    public static com.mojang.blaze3d.pipeline.RenderPipeline field_56879;
    public static java.lang.Object field_56864;
    public static com.mojang.blaze3d.pipeline.RenderPipeline field_56904;
    public static com.mojang.blaze3d.pipeline.RenderPipeline field_56883;
}
