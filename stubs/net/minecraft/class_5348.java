// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_5348 {
    public static interface class_5246 {
        java.util.Optional method_27660(net.minecraft.class_2583 a0, java.lang.String a1);
    }
}
