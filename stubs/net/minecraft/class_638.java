// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The client's world: the flat stand-in world with the entities added to it, in the order added. */
public class class_638 extends net.minecraft.class_1937 {
    private final java.util.List<class_1297> entities = new java.util.concurrent.CopyOnWriteArrayList<>();
    public class_638() {}
    public boolean method_8608() { return true; }
    /**
     * Flags and update depth are ignored in this stub; Minecraft uses them to choose which
     * neighbours and listeners hear of the change.
     */
    public boolean method_30092(net.minecraft.class_2338 a0, net.minecraft.class_2680 a1, int a2, int a3) { return set(a0, a1); }
    public void method_41928(net.minecraft.class_2338 a0, net.minecraft.class_2680 a1, int a2) { set(a0, a1); }
    /** Debris of an explosion: one particle from the pool for each broken block, within the radius. */
    public void method_73228(net.minecraft.class_243 a0, float a1, int a2, net.minecraft.class_6012 a3) {
        java.util.List<class_6010<class_11749>> pool = a3 == null ? null : a3.method_34994();
        if (pool == null || pool.isEmpty()) return;
        for (int i = 0; i < a2; i++) {
            class_11749 debris = pool.get(field_9229.method_43048(pool.size())).comp_2542();
            if (debris != null) method_8406(debris.comp_4620(), a0.field_1352 + (field_9229.method_43058() * 2 - 1) * a1, a0.field_1351 + (field_9229.method_43058() * 2 - 1) * a1,
                    a0.field_1350 + (field_9229.method_43058() * 2 - 1) * a1, 0.0, 0.0, 0.0);
        }
    }
    public void method_8406(net.minecraft.class_2394 a0, double a1, double a2, double a3, double a4, double a5, double a6) { class_310.method_1551().field_1713.method_3056(a0, a1, a2, a3, a4, a5, a6); }
    /** Plays the sound at the position, for this client only. */
    public void method_8486(double a0, double a1, double a2, net.minecraft.class_3414 a3, net.minecraft.class_3419 a4, float a5, float a6, boolean a7) {
        // The last flag is ignored in this stub; Minecraft delays a far sound by its distance when
        // that flag is set.
        class_310.method_1551().method_1483().method_4873(new class_1109(a3.comp_3319(), a4, a5, a6, field_9229, false, 0, class_1113.class_1114.field_5478, a0, a1, a2, false));
    }
    /** The reason a player who quits gives for leaving. */
    public static net.minecraft.class_2561 field_61021 = class_2561.method_43471("disconnect.quitting");
    public boolean method_8587(net.minecraft.class_746 a0, net.minecraft.class_238 a1) { return free(a1); }
    /** The flat world is loaded everywhere. */
    public boolean method_8393(int a0, int a1) { return true; }
    public java.lang.Iterable<net.minecraft.class_1297> method_18112() { return java.util.List.copyOf(entities); }
    /** The block entities: one for each shulker box set in the world (the stand-in's only blocks that have one). */
    public java.lang.Iterable<net.minecraft.class_2586> method_72019() {
        return set().entrySet().stream().filter(e -> e.getValue().method_26204() instanceof class_2480).map(e -> new class_2586(e.getKey(), e.getValue())).toList();
    }
    /** The light at the position: the sky's light less the darkness given (the stand-in's blocks give no light). */
    public double method_22335(net.minecraft.class_2338 a0, int a1) { return Math.max(0, method_8314(class_1944.field_9284, a0) - a1); }
    /** How much the sky darkens: 0 by day, up to 11 at night, deeper under rain and thunder. */
    public int method_8594() {
        double day = Math.clamp(Math.cos((method_8532() % 24000L - 6000L) / 24000.0 * 2 * Math.PI) * 2 + 0.5, 0, 1);
        day *= (1 - method_8430(1.0F) * 5 / 16.0) * (1 - method_8478(1.0F) * 5 / 16.0);
        return (int) ((1 - day) * 11);
    }
    /** Whether the sky shows above the position: only glass or a portal over it, in the overworld. */
    public boolean method_8311(net.minecraft.class_2338 a0) { return open(a0); }
    public double method_31607() { return BOTTOM; }
    /** Sky light: full where only clear blocks are above, none under cover or in a dimension with no sky. */
    public int method_8314(net.minecraft.class_1944 a0, net.minecraft.class_2338 a1) { return a0 == class_1944.field_9284 && open(a1) ? 15 : 0; }
    public net.minecraft.class_5819 field_9229 = class_5819.method_43047();
    public boolean method_8546() { return method_8478(1.0F) > 0.9F; }
    public void method_2945(int a0, net.minecraft.class_1297.class_5529 a1) {
        class_1297 entity = method_8469(a0);
        // The removal reason is dropped in this stub; Minecraft passes it on to the entity's
        // removal.
        if (entity != null) { entities.remove(entity); entity.removed = true; }
    }
    /** The entities but a0 whose boxes overlap a1 and that a2 accepts. */
    public java.util.List<net.minecraft.class_1297> method_8333(net.minecraft.class_1297 a0, net.minecraft.class_238 a1, java.util.function.Predicate<? super net.minecraft.class_1297> a2) {
        java.util.List<class_1297> found = new java.util.ArrayList<>();
        for (class_1297 entity : entities) if (entity != a0 && entity.method_5829().overlaps(a1) && (a2 == null || a2.test(entity))) found.add(entity);
        return found;
    }
    public net.minecraft.class_1297 method_8469(int a0) {
        for (class_1297 entity : entities) if (entity.method_5628() == a0) return entity;
        return null;
    }
    /** Adds the entity, replacing one with its id. */
    public void method_53875(net.minecraft.class_1297 a0) {
        class_1297 old = method_8469(a0.method_5628());
        if (old != null) entities.remove(old);
        a0.world = this;
        a0.removed = false;
        entities.add(a0);
    }
    public java.util.List<net.minecraft.class_742> method_18456() {
        java.util.List<class_742> players = new java.util.ArrayList<>();
        for (class_1297 entity : entities) if (entity instanceof class_742 player) players.add(player);
        return players;
    }
    public net.minecraft.class_1657 method_18470(java.util.UUID a0) {
        for (class_1297 entity : entities) if (entity instanceof class_1657 player && player.method_5667().equals(a0)) return player;
        return null;
    }
    /** A face's shade: lit from above, the top is brightest, the sides dimmer, the bottom dimmest; unshaded faces are full. */
    public float method_24852(net.minecraft.class_2350 a0, boolean a1) {
        if (!a1) return 1.0F;
        return a0 == class_2350.field_11036 ? 1.0F : a0 == class_2350.field_11033 ? 0.5F : a0.method_10148() != 0 ? 0.6F : 0.8F;
    }
    /** The light at the position under the sky as it is now. */
    public int method_22339(net.minecraft.class_2338 a0) { return (int) method_22335(a0, method_8594()); }
    /**
     * A new one on each call in this stub; Minecraft's client world keeps one for its whole life.
     */
    public net.minecraft.class_631 method_2935() { return new class_631(); }
}
