// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import com.mojang.blaze3d.textures.FilterMode;

/** One sampler per filter and wrap mode, made once. */
public class class_12140 {
    private final java.util.Map<FilterMode, class_12137> repeated = new java.util.EnumMap<>(FilterMode.class), clamped = new java.util.EnumMap<>(FilterMode.class);

    public class_12140() {}
    /** Repeating. */
    public synchronized net.minecraft.class_12137 method_75294(com.mojang.blaze3d.textures.FilterMode filter) { return repeated.computeIfAbsent(filter, f -> new class_12137(f, true)); }
    /** Clamped to the edge. */
    public synchronized net.minecraft.class_12137 method_75297(com.mojang.blaze3d.textures.FilterMode filter) { return clamped.computeIfAbsent(filter, f -> new class_12137(f, false)); }
}
