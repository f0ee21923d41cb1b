// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block's sounds, named after their group: minecraft:block.GROUP.step and so on. */
public class class_2498 {
    private final String group;
    public class_2498() { this("stone"); }
    class_2498(String group) { this.group = group; }
    public net.minecraft.class_3414 method_10593() { return class_3414.method_47908(class_2960.method_60656("block." + group + ".step")); }
}
