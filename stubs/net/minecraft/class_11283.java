// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11283 {
    public class_11283() {}
    public com.mojang.blaze3d.buffers.GpuBufferSlice method_71106(org.joml.Matrix4fc a0, org.joml.Vector4fc a1, org.joml.Vector3fc a2, org.joml.Matrix4fc a3) { return null; }
}
