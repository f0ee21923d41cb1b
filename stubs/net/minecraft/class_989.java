// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The held-item feature: draws the items in the hands through the held-item renderer. */
public class class_989 {
    public class_989() {}
    public void method_17162(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_10426 a3, float a4, float a5) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || !(client.field_1687.method_8469(a3 instanceof class_10055 p ? p.field_53528 : -1) instanceof class_1309 holder)) return;
        if (!holder.method_6047().method_7960()) client.method_1561().method_43336().method_3233(holder, holder.method_6047(), class_811.field_4320, a0, a1, a2);
    }
}
