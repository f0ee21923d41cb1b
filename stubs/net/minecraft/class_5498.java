// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The camera perspective: first person, third person behind, third person in front. */
public enum class_5498 {
    field_26664, field_26665, field_26666;
    public boolean method_31034() { return this == field_26664; }
}
