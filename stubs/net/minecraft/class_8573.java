// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A server's or world's icon texture; no favicon is ever loaded here, so it is the unknown-server one. */
public class class_8573 {
    private static final class_2960 UNKNOWN = class_2960.method_60656("textures/misc/unknown_server.png");
    private class_8573() {}
    public static net.minecraft.class_8573 method_52202(net.minecraft.class_1060 a0, java.lang.String a1) { return new class_8573(); }
    public net.minecraft.class_2960 method_52201() { return UNKNOWN; }
}
