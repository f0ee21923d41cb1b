// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The signed-in account: its user name and id. */
public class class_320 {
    private final java.lang.String name;
    private final java.util.UUID id;
    public class_320(java.lang.String name, java.util.UUID id) { this.name = name; this.id = id; }
    public java.lang.String method_1676() { return name; }
    public java.util.UUID method_44717() { return id; }
}
