// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Finds resources by id; opening one that is missing throws. */
public interface class_5912 {
    default java.io.InputStream open(net.minecraft.class_2960 a0) throws java.io.IOException {
        return method_14486(a0).orElseThrow(() -> new java.io.FileNotFoundException(a0.toString())).method_14482();
    }
    java.util.Optional<net.minecraft.class_3298> method_14486(net.minecraft.class_2960 a0);
}
