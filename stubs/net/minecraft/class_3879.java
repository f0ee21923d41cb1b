// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A model: its root part, posed from a render state, drawn part by part into a vertex consumer. */
public class class_3879<T> {
    public class_3879() {}
    public class_3879(net.minecraft.class_630 a0, java.util.function.Function<net.minecraft.class_2960,net.minecraft.class_1921> a1) { field_54014 = a0; }
    /** The root of its part tree. */
    public net.minecraft.class_630 method_63512() { return field_54014; }
    /** Draws the root part and its children (none for a model without parts). */
    public void method_62100(net.minecraft.class_4587 a0, net.minecraft.class_4588 a1, int a2, int a3, int a4) { if (field_54014 != null) field_54014.method_22699(a0, a1, a2, a3, a4); }
    public void method_2819(T a0) {}
    public net.minecraft.class_630 field_54014;
}
