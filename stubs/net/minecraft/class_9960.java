// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9960 {
    public class_9960() {}
    public net.minecraft.class_9925<net.minecraft.class_276> field_53091;
    /** The targets post effects may write: the main one. */
    public static java.util.Set<net.minecraft.class_2960> field_53902 = java.util.Set.of(class_2960.method_60656("main"));
}
