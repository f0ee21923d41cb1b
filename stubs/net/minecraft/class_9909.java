// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A frame graph: passes added by name, each with what it draws, run in the order added. */
public class class_9909 {
    private final java.util.List<class_9916> passes = new java.util.ArrayList<>();
    public class_9909() {}
    public net.minecraft.class_9916 method_61911(java.lang.String a0) {
        class_9916 pass = new class_9916(a0);
        passes.add(pass);
        return pass;
    }
    /** Runs every pass's drawing, in order. */
    public void run() { for (class_9916 pass : passes) pass.run(); }
}
