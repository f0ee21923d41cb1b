// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_777 {
    public class_777() {}
    public long method_76649(int a0) { return 0; }
    public boolean method_3360() { return false; }
    public int comp_3722() { return 0; }
    public boolean comp_3725() { return false; }
    public net.minecraft.class_1058 comp_3724() { return null; }
    public net.minecraft.class_2350 comp_3723() { return null; }
    public org.joml.Vector3fc method_76648(int a0) { return null; }
}
