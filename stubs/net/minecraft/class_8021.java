// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_8021 {
    default int method_46426() { return 0; }
    default int method_46427() { return 0; }
    default int method_25368() { return 0; }
    default int method_25364() { return 0; }
}
