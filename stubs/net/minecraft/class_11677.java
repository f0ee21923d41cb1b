// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A set of model layers for one kind of model; comp_4543 is the model's own (body) layer. */
public class class_11677<T> {
    private final T body;

    public class_11677(T body) { this.body = body; }
    public T comp_4543() { return body; }
}
