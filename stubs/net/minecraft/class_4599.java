// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The game's shared buffers. */
public class class_4599 {
    private final class_4597.class_4598 entities = class_4597.method_22991(new class_9799(786432));

    public class_4599() {}
    public net.minecraft.class_4597.class_4598 method_23000() { return entities; }
}
