// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11908 implements net.minecraft.class_11907 {
    public class_11908() {}
    public int comp_4795() { return 0; }
    public int comp_4797() { return 0; }
}
