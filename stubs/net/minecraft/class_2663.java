// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An entity's status event from the server: the entity's id and the event (3 death, 35 totem). */
public class class_2663 {
    private final int id;
    private final byte status;
    public class_2663() { this(0, (byte) 0); }
    public class_2663(int id, byte status) { this.id = id; this.status = status; }
    public net.minecraft.class_1297 method_11469(net.minecraft.class_638 a0) { return a0.method_8469(id); }
    public byte method_11470() { return status; }
}
