// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Something placed on the screen: its left, top, width and height. */
public interface class_8021 {
    int method_46426();
    int method_46427();
    int method_25368();
    int method_25364();
}
