// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3611 {
    public class_3611() {}
    public net.minecraft.class_3610 method_15785() { return null; }
}
