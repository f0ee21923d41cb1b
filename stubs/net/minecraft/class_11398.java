// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The atmospheric fog: its distances and colour from the camera's environment. */
public class class_11398 {
    public class_11398() {}
    /** How far the weather has thickened the fog, 0 to 1. */
    public float field_60589;
    /**
     * Fills the fog data: the environment's fog start and end (its water fog's under water; in lava the
     * view ends within a block), the sky and clouds fogged at the view distance.
     */
    public void method_42591(net.minecraft.class_7285 a0, net.minecraft.class_4184 a1, net.minecraft.class_638 a2, float a3, net.minecraft.class_9779 a4) {
        float delta = a4.method_60637(false);
        class_5636 fluid = a1.method_19334();
        boolean water = fluid == class_5636.field_27886;
        a0.field_60582 = fluid == class_5636.field_27885 ? 0.0F : ((Number) a1.method_75756().method_75689(water ? class_12206.field_64124 : class_12206.field_64120, delta)).floatValue();
        a0.field_60584 = fluid == class_5636.field_27885 ? 1.0F : ((Number) a1.method_75756().method_75689(water ? class_12206.field_64125 : class_12206.field_64121, delta)).floatValue();
        a0.field_60099 = a3;
        a0.field_60100 = a3;
    }
    /** The fog colour: the environment's (its water fog's under water). */
    public int method_71654(net.minecraft.class_638 a0, net.minecraft.class_4184 a1, int a2, float a3) {
        return (Integer) a1.method_75756().method_75689(a1.method_19334() == class_5636.field_27886 ? class_12206.field_63744 : class_12206.field_63742, class_310.method_1551().method_61966().method_60637(false));
    }
}
