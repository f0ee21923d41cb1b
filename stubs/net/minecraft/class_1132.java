// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1132 {
    public class_1132() {}
    public java.nio.file.Path method_27050(net.minecraft.class_5218 a0) { return null; }
}
