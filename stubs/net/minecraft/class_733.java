// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An emitter on an entity (a hit's crits or magic crits, a totem's burst): for its lifetime (3 ticks unless given), sprays its particle out of the entity. */
public class class_733 extends net.minecraft.class_703 {
    private final class_1297 entity;

    public class_733() { this(null, null, null); }
    public class_733(class_638 world, class_1297 entity, class_2394 effect) { this(world, entity, effect, 3); }
    public class_733(class_638 world, class_1297 entity, class_2394 effect, int lifetime) {
        super(world, entity == null ? 0 : entity.method_23317(), entity == null ? 0 : entity.method_23318(), entity == null ? 0 : entity.method_23321());
        this.entity = entity;
        this.field_3893 = effect;
        field_3847 = lifetime;
    }
    public net.minecraft.class_2394 field_3893;
    /** One tick: sixteen tries at a direction within the unit sphere, each a particle from the entity's middle; it dies at its lifetime. */
    public void method_3070() {
        class_243 middle = entity.method_19538().method_1031(0.0, entity.method_17682() / 2.0, 0.0);
        for (int i = 0; i < 16; i++) {
            double dx = field_3840.method_43058() * 2 - 1, dy = field_3840.method_43058() * 2 - 1, dz = field_3840.method_43058() * 2 - 1;
            if (dx * dx + dy * dy + dz * dz > 1.0) continue;
            // The offsets are fixed quarter blocks in this stub; Minecraft scales them by the
            // entity's width and height.
            world.method_8406(field_3893, middle.field_1352 + dx / 4, middle.field_1351 + dy / 4, middle.field_1350 + dz / 4, dx, dy + 0.2, dz);
        }
        if (++field_3866 >= field_3847) method_3085();
    }
}
