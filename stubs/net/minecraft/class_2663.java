// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The server's word that an entity had an event (2 hurt, 3 death, 35 totem pop). */
public class class_2663 {
    private final int entity;
    private final byte status;
    public class_2663(net.minecraft.class_1297 entity, byte status) { this.entity = entity.method_5628(); this.status = status; }
    public net.minecraft.class_1297 method_11469(net.minecraft.class_638 a0) { return a0.method_8469(entity); }
    public byte method_11470() { return status; }
}
