// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A feature renderer: draws on top of its renderer's model. */
public class class_3887<T, U> {
    private class_3883<T, U> context;
    public class_3887() {}
    public class_3887(net.minecraft.class_3883<net.minecraft.class_10055,net.minecraft.class_591> a0) {
        @SuppressWarnings("unchecked") class_3883<T, U> context = (class_3883<T, U>) (class_3883<?, ?>) a0;
        this.context = context;
    }
    /** The model of the renderer this feature draws on. */
    public java.lang.Object method_17165() { return context.method_4038(); }
}
