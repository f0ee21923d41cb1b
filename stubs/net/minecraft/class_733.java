// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An emitter on an entity (a hit's crits or magic crits): for 3 ticks, sprays its particle out of the entity. */
public class class_733 extends net.minecraft.class_703 {
    private final class_638 world;
    private final class_1297 entity;
    private int age;

    public class_733() { this(null, null, null); }
    public class_733(class_638 world, class_1297 entity, class_2394 effect) {
        this.world = world;
        this.entity = entity;
        this.field_3893 = effect;
    }
    public net.minecraft.class_2394 field_3893;
    /** One tick: sixteen tries at a direction within the unit sphere, each a particle from the entity's middle. */
    public void method_3070() {
        if (age >= 3 || world == null) return;
        class_243 middle = entity.method_19538().method_1031(0.0, entity.method_17682() / 2.0, 0.0);
        for (int i = 0; i < 16; i++) {
            double dx = field_3840.method_43058() * 2 - 1, dy = field_3840.method_43058() * 2 - 1, dz = field_3840.method_43058() * 2 - 1;
            if (dx * dx + dy * dy + dz * dz > 1.0) continue;
            world.method_8406(field_3893, middle.field_1352 + dx / 4, middle.field_1351 + dy / 4, middle.field_1350 + dz / 4, dx, dy + 0.2, dz);
        }
        age++;
    }
}
