// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The debris an explosion throws: its particle. */
public class class_11749 {
    private final class_2394 particle;
    public class_11749() { this(null); }
    public class_11749(class_2394 particle) { this.particle = particle; }
    public net.minecraft.class_2394 comp_4620() { return particle; }
}
