// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A named render setup that vertex consumers are asked for. */
public class class_1921 {
    private final String name;
    private final net.minecraft.class_12247 field_64013;

    protected class_1921(String name, net.minecraft.class_12247 setup) {
        this.name = name;
        this.field_64013 = setup;
    }
    public static net.minecraft.class_1921 method_75940(java.lang.String name, net.minecraft.class_12247 setup) { return new class_1921(name, setup); }
    /** Its render setup (for drawing the frame's queue). */
    net.minecraft.class_12247 setup() { return field_64013; }
    @Override public String toString() { return "RenderType[" + name + ":" + field_64013 + "]"; }
}
