// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.pipeline;

public class BlendFunction {
    public BlendFunction() {}
    public BlendFunction(com.mojang.blaze3d.platform.SourceFactor a0, com.mojang.blaze3d.platform.DestFactor a1) {}
    public BlendFunction(com.mojang.blaze3d.platform.SourceFactor a0, com.mojang.blaze3d.platform.DestFactor a1, com.mojang.blaze3d.platform.SourceFactor a2, com.mojang.blaze3d.platform.DestFactor a3) {}
    public static com.mojang.blaze3d.pipeline.BlendFunction TRANSLUCENT;
    public static com.mojang.blaze3d.pipeline.BlendFunction ADDITIVE;
    public static com.mojang.blaze3d.pipeline.BlendFunction LIGHTNING;
    public static com.mojang.blaze3d.pipeline.BlendFunction GLINT;
}
