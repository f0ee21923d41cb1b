// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11910 {
    public class_11910() {}
    public class_11910(int a0, int a1) {}
    public int comp_4801() { return 0; }
}
