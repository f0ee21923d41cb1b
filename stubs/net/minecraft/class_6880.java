// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_6880<T> {
    default boolean method_40220(java.lang.Object a0) { return false; }
    default java.util.Optional<net.minecraft.class_5321<T>> method_40230() { return null; }
    default T comp_349() { return null; }
    public static class class_6883<T> implements net.minecraft.class_6880<T> {
        public class_6883() {}
    }
}
