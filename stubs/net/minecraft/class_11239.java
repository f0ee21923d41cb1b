// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11239<T> {
    public class_11239() {}
    public class_11239(net.minecraft.class_4597.class_4598 a0) { field_59933 = a0; }
    public net.minecraft.class_4597 field_59933;
}
