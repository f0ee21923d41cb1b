// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Translatable content: the translation key. */
public class class_2588 implements net.minecraft.class_7417 {
    private final String key;
    public class_2588(String key) { this.key = key; }
    public java.lang.String method_11022() { return key; }
}
