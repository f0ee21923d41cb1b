// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A slider: its value (0 to 1) follows the pointer when clicked or dragged, then is applied and shown. */
public abstract class class_357 extends net.minecraft.class_339 {
    public class_357() {}
    public class_357(int a0, int a1, int a2, int a3, net.minecraft.class_2561 a4, double a5) { super(a0, a1, a2, a3, a4); field_22753 = a5; }
    protected void method_25346() {}
    protected void method_25344() {}
    public double field_22753;
    /** The slider's label, centred on it. */
    @Override protected void method_48579(net.minecraft.class_332 a0, int a1, int a2, float a3) {
        // Only the label is drawn here; Minecraft's slider also draws its track and handle
        // sprites.
        a0.method_27534(class_310.method_1551().field_1772, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, -1);
    }
    /** The handle is 8 wide, so the value spans the width less 8. */
    private void follow(double mouseX) {
        double value = Math.clamp((mouseX - (method_46426() + 4)) / (field_22758 - 8), 0.0, 1.0);
        if (value != field_22753) { field_22753 = value; method_25344(); }
        method_25346();
    }
    @Override public void method_25348(net.minecraft.class_11909 a0, boolean a1) { follow(a0.comp_4798()); }
    @Override public boolean method_25403(net.minecraft.class_11909 a0, double a1, double a2) { follow(a0.comp_4798()); return true; }
}
