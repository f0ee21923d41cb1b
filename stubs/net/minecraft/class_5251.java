// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5251 {
    public class_5251() {}
    public int method_27716() { return 0; }
}
