// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A status effect type, named by its translation key. */
public class class_1291 {
    private final String path;
    class_1291(String path) { this.path = path; }
    public net.minecraft.class_2561 method_5560() { return class_2561.method_43471("effect.minecraft." + path); }
}
