// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_380 {
    public class_380(java.util.function.Supplier<java.lang.String> a0, net.minecraft.class_8538 a1, boolean a2) {}
}
