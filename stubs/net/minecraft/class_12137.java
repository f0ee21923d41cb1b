// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A texture sampler: its filter and whether it repeats. */
public class class_12137 {
    private final com.mojang.blaze3d.textures.FilterMode filter;
    private final boolean repeat;

    public class_12137(com.mojang.blaze3d.textures.FilterMode filter, boolean repeat) {
        this.filter = filter;
        this.repeat = repeat;
    }
    @Override public String toString() { return "Sampler[" + filter + (repeat ? ", repeat]" : ", clamp]"); }
}
