// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_283 {
    public class_283() {}
    public java.util.Map<java.lang.String,com.mojang.blaze3d.buffers.GpuBuffer> field_60123;
}
