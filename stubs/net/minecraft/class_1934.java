// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public enum class_1934 {
    field_9215, field_9220, field_9216, field_9219;
    public java.lang.String method_8381() { return null; }
}
