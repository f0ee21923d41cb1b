// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_744 {
    public class_744() {}
    public java.lang.Object field_54155;
    public java.lang.Object field_55868;
}
