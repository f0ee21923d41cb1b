// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A dropped stack; named after its stack. */
public class class_1542 extends net.minecraft.class_1297 {
    private class_1799 stack = class_1799.field_8037;
    public class_1542() { type("Item", 0.25F, 0.25F, 0.2125F); }
    public class_1542(net.minecraft.class_1937 a0, double a1, double a2, double a3, net.minecraft.class_1799 a4) {
        super(a0);
        type("Item", 0.25F, 0.25F, 0.2125F);
        method_33574(new class_243(a1, a2, a3));
        stack = a4;
    }
    public net.minecraft.class_1799 method_6983() { return stack; }
    public net.minecraft.class_2561 method_5477() { return stack.method_7964(); }
}
