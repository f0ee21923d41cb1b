// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A point in space; BlockPos.ofFloored reads it through these. */
public interface class_2374 {
    double method_10216();
    double method_10214();
    double method_10215();
}
