// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_634 {
    public class_634() {}
    public void method_11120(net.minecraft.class_2678 a0) {}
    public void method_11124(net.minecraft.class_2664 a0) {}
    /** An entity's event; a totem pop shows the totem's particles around the entity, and the totem over the player's view. */
    public void method_11148(net.minecraft.class_2663 a0) {
        class_310 client = class_310.method_1551();
        class_1297 entity = client.field_1687 == null ? null : a0.method_11469(client.field_1687);
        if (entity == null || a0.method_11470() != 35) return;
        client.field_1713.method_3051(entity, class_2398.field_11220, 30);
        if (entity == client.field_1724) client.field_1773.method_3189(new class_1799(class_1802.field_8288));
    }
    public void method_11160(net.minecraft.class_2616 a0) {}
    public void method_49034(net.minecraft.class_8143 a0) {}
    public net.minecraft.class_640 method_2871(java.lang.Object a0) { return null; }
}
