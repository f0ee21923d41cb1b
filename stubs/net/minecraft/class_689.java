// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An explosion emitter: for 8 ticks, puffs explosion particles around its position. */
public class class_689 extends net.minecraft.class_703 {
    private final class_2394 puff;

    public class_689() { this(null, 0, 0, 0, null); }
    public class_689(class_638 world, double x, double y, double z, class_2394 puff) {
        super(world, x, y, z);
        this.puff = puff;
        field_3847 = 8;
    }
    /** One tick: six puffs scattered up to four blocks around; it dies at 8 ticks old. */
    public void method_3070() {
        for (int i = 0; i < 6; i++)
            world.method_8406(puff, x + (field_3840.method_43058() - field_3840.method_43058()) * 4.0, y + (field_3840.method_43058() - field_3840.method_43058()) * 4.0,
                    z + (field_3840.method_43058() - field_3840.method_43058()) * 4.0, field_3866 / 8.0F, 0.0, 0.0);
        if (++field_3866 >= field_3847) method_3085();
    }
}
