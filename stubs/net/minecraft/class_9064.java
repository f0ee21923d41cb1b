// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9064 {
    public class_9064() {}
    public static java.lang.Object field_47745;
}
