// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The connection's handler: its player list holds the world's players. */
public class class_634 {
    private final class_638 world;
    public class_634(class_638 world) { this.world = world; }
    public void method_11120(net.minecraft.class_2678 a0) {}
    /** An explosion: its sound at the centre, its particle there, and the debris of the blocks it broke. */
    public void method_11124(net.minecraft.class_2664 a0) {
        class_638 world = class_310.method_1551().field_1687;
        if (world == null) return;
        class_243 center = a0.comp_2883();
        world.method_8486(center.field_1352, center.field_1351, center.field_1350, a0.sound, class_3419.field_15245, 4.0F,
                (1.0F + (world.field_9229.method_43057() - world.field_9229.method_43057()) * 0.2F) * 0.7F, false);
        world.method_8406(a0.particle, center.field_1352, center.field_1351, center.field_1350, 1.0, 0.0, 0.0);
        // The game also applies the packet's knockback to the player; this stub skips it.
        world.method_73228(center, (float) a0.comp_4594(), a0.blockCount, a0.comp_4596());
    }
    /** An entity's event; a totem pop shows the totem's particles around the entity, and the totem over the player's view. */
    public void method_11148(net.minecraft.class_2663 a0) {
        class_310 client = class_310.method_1551();
        class_1297 entity = client.field_1687 == null ? null : a0.method_11469(client.field_1687);
        // One way out, as the game's handler has, so hooks at its end see every event.
        if (entity != null && a0.method_11470() == 35) {
            client.field_1713.method_3051(entity, class_2398.field_11220, 30);
            if (entity == client.field_1724) client.field_1773.method_3189(new class_1799(class_1802.field_8288));
        }
    }
    public void method_11160(net.minecraft.class_2616 a0) {}
    public void method_49034(net.minecraft.class_8143 a0) {}
    /** The list entry of the player with this id, or null; the stand-in's connection is in-process, so it answers its keep-alive within the millisecond. */
    public net.minecraft.class_640 method_2871(java.util.UUID a0) {
        for (class_742 player : world.method_18456()) if (player.method_5667().equals(a0)) return new class_640(player.method_7334(), 0);
        return null;
    }
    /** The world this connection plays in. */
    class_638 world() { return world; }
}
