// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The experience bar above the hotbar: its background sprite. */
public class class_11224 {
    public class_11224() {}
    public void method_70865(net.minecraft.class_332 a0, net.minecraft.class_9779 a1) {
        a0.method_52706(class_10799.field_56883, class_2960.method_60656("hud/experience_bar_background"), (a0.method_51421() - 182) / 2, a0.method_51443() - 29, 182, 5);
    }
}
