// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The death screen: its title and the death message under it. */
public class class_418 extends net.minecraft.class_437 {
    public class_418() { this(class_2561.method_43473()); }
    public class_418(net.minecraft.class_2561 message) {
        super(class_2561.method_43471("deathScreen.title"));
        field_2450 = message;
    }
    public net.minecraft.class_2561 field_2450;
    /** The game runs on behind the death screen. */
    @Override public boolean method_25421() { return false; }
    @Override public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) {
        super.method_25394(a0, a1, a2, a3);
        method_75826(a0);
    }
    /** Draws the death message, centred under the title. */
    public void method_75826(net.minecraft.class_332 a0) {
        a0.method_27534(field_22793, field_2450, field_22789 / 2, 85, -1);
    }
}
