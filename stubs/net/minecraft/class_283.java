// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** One pass of a post effect: its fragment program and its uniform blocks by name. */
public class class_283 {
    /** The fragment program it runs. */
    public final String program;
    public class_283() { this(""); }
    class_283(String program) { this.program = program; }
    public java.util.Map<java.lang.String,com.mojang.blaze3d.buffers.GpuBuffer> field_60123 = new java.util.HashMap<>();
}
