// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The abuse-report context: the stand-in never holds a draft report, so it goes straight on. */
public class class_7574 {
    public class_7574() {}
    public void method_46552(net.minecraft.class_310 a0, net.minecraft.class_437 a1, java.lang.Runnable a2, boolean a3) { a2.run(); }
}
