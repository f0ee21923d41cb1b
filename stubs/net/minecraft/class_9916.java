// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** One pass of a frame graph: the targets it writes and what it draws when the graph runs. */
public class class_9916 {
    final String name;
    private Runnable draw = () -> {};
    public class_9916() { this("pass"); }
    class_9916(String name) { this.name = name; }
    public void method_61929(java.lang.Runnable a0) { draw = a0; }
    /** Writes the target: a new handle to the same resource, holding this pass's output. */
    public <T> net.minecraft.class_9925<T> method_61933(net.minecraft.class_9925<T> a0) { return a0::get; }
    void run() { draw.run(); }
}
