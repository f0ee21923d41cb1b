// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An entity model layer: its name and the model definition the game bakes for it. */
public class class_5601 {
    private final String name;
    private final java.util.function.Supplier<class_5607> definition;

    public class_5601(String name, java.util.function.Supplier<class_5607> definition) { this.name = name; this.definition = definition; }
    /** A fresh part tree of this layer's model. */
    class_630 bake() { return definition.get().method_32109(); }
    @Override public String toString() { return name; }
}
