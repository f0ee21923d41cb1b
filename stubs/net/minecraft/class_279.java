// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A post effect: its passes, added to a frame graph over the target and run (drawing draws nothing). */
public class class_279 {
    public class_279() {}
    public java.util.List<net.minecraft.class_283> field_1497;
    /** How many frames it has been applied in. */
    public int applied;
    public void method_1258(net.minecraft.class_276 a0, net.minecraft.class_9922 a1) {
        class_9909 graph = new class_9909();
        for (class_283 pass : field_1497) graph.method_61911(pass.program).method_61929(() -> {});
        graph.run();
        applied++;
    }
}
