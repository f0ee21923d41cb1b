// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4325 extends net.minecraft.class_437 {
    public class_4325() {}
    public class_4325(net.minecraft.class_437 a0) { parent = a0; }
    private net.minecraft.class_437 parent;
    /** Closing goes back to the screen it was opened from. */
    @Override public void method_25419() { field_22787.method_1507(parent); }
}
