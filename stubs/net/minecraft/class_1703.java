// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_1703 {
    public class_1703() {}
    public net.minecraft.class_1799 method_34255() { return null; }
}
