// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_1113 {
    static net.minecraft.class_5819 method_43221() { return class_5819.method_43047(); }
    public static enum class_1114 {
        field_5478, field_5476;
    }
}
