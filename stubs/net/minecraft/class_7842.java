// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A text label of a fixed size. */
public class class_7842 extends net.minecraft.class_339 {
    public class_7842() { this(0, 0, class_2561.method_43473(), class_310.method_1551().field_1772); }
    private final class_327 font;
    public class_7842(int a0, int a1, net.minecraft.class_2561 a2, net.minecraft.class_327 a3) { super(0, 0, a0, a1, a2); font = a3; }
    /** The text, centred in the label. */
    @Override protected void method_48579(net.minecraft.class_332 a0, int a1, int a2, float a3) {
        a0.method_27534(font, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, -1);
    }
}
