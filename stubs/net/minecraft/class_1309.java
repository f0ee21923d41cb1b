// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A living entity: health against its maximum-health attribute, status effects, equipment. */
public class class_1309 extends net.minecraft.class_1297 implements net.minecraft.class_11566 {
    /** As the holder of the items it holds. */
    public net.minecraft.class_1297 method_72393() { return this; }
    private final java.util.Map<class_6880<class_1320>, class_1324> attributes = new java.util.HashMap<>();
    private final java.util.Map<class_6880<class_1291>, class_1293> effects = new java.util.LinkedHashMap<>();
    private final java.util.EnumMap<class_1304, class_1799> equipment = new java.util.EnumMap<>(class_1304.class);
    private float health;
    public class_1309() { health = method_6063(); }
    /** The swing's duration in ticks. */
    public int method_6028() { return 6; }
    public int field_6235;
    /** Absorption health, taken by damage before health (a totem's pop gives some). */
    private float absorption;
    public double method_6067() { return absorption; }
    /** Stand-in helper (not the game's name): the host's damage and totem pop change the absorption health. */
    public void absorb(float amount) { absorption = Math.max(0, absorption + amount); }
    /** Alive: not removed and with health left. */
    public boolean method_5805() { return !method_31481() && health > 0; }
    public void method_5803(boolean a0) {}
    public void method_5875(boolean a0) {}
    public void method_36549() {}
    public double field_6014;
    public double field_6036;
    public double field_5969;
    public void method_18799(net.minecraft.class_243 a0) { velocity(a0); }
    public double field_6038;
    public double field_5971;
    public double field_5989;
    public float field_5982;
    public float field_6259;
    public float method_5791() { return headYaw; }
    private float headYaw;
    public float field_6220;
    public float field_6283;
    public void method_36456(float a0) { yaw = a0; }
    public void method_5847(float a0) { headYaw = a0; }

    public net.minecraft.class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public int field_6213;
    public java.util.Collection<net.minecraft.class_1293> method_6026() { return java.util.Collections.unmodifiableCollection(effects.values()); }
    /** Can be hit (by a look or an attack) while not removed. */
    @Override public boolean method_5863() { return !method_31481(); }
    /**
     * Both fixed at false here, whereas the game's test for a climbable block at the feet and read
     * the gliding flag.
     */
    public boolean method_6101() { return false; }
    public boolean method_6128() { return false; }
    public net.minecraft.class_1799 method_6118(net.minecraft.class_1304 a0) { return equipment.getOrDefault(a0, class_1799.field_8037); }
    public void method_5673(net.minecraft.class_1304 a0, net.minecraft.class_1799 a1) { equipment.put(a0, a1); }
    /** The entity's instance of the attribute, made at its default value on first use. */
    public net.minecraft.class_1324 method_5996(net.minecraft.class_6880<net.minecraft.class_1320> a0) { return attributes.computeIfAbsent(a0, a -> new class_1324(a.comp_349().fallback)); }
    public net.minecraft.class_8080 field_42108 = new class_8080();
    public boolean method_6059(net.minecraft.class_6880<net.minecraft.class_1291> a0) { return effects.containsKey(a0); }
    /** Gives the effect, in place of one of its type. */
    public void addEffect(net.minecraft.class_1293 a0) { effects.put(a0.method_5579(), a0); }
    /** Stand-in helper (not the game's name): each tick the effects' time runs down, and those run out end. */
    public void tickEffects() { effects.values().removeIf(effect -> !effect.tick()); }
    public float method_6032() { return health; }
    public float method_6063() { return (float) method_5996(class_5134.field_23716).value(); }
    public void method_6033(float a0) { health = Math.clamp(a0, 0.0F, method_6063()); }
}
