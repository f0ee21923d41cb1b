// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The client's world: the flat stand-in world with the entities added to it, in the order added. */
public class class_638 extends net.minecraft.class_1937 {
    private final java.util.List<class_1297> entities = new java.util.concurrent.CopyOnWriteArrayList<>();
    public class_638() {}
    public boolean method_8608() { return true; }
    public boolean method_30092(net.minecraft.class_2338 a0, net.minecraft.class_2680 a1, int a2, int a3) { return set(a0, a1); }
    public void method_41928(net.minecraft.class_2338 a0, net.minecraft.class_2680 a1, int a2) { set(a0, a1); }
    public void method_73228(net.minecraft.class_243 a0, float a1, int a2, net.minecraft.class_6012 a3) {}
    public void method_8406(net.minecraft.class_2394 a0, double a1, double a2, double a3, double a4, double a5, double a6) {}
    public void method_8486(double a0, double a1, double a2, net.minecraft.class_3414 a3, net.minecraft.class_3419 a4, float a5, float a6, boolean a7) {}
    public static net.minecraft.class_2561 field_61021;
    public boolean method_8587(net.minecraft.class_746 a0, net.minecraft.class_238 a1) { return free(a1); }
    /** The flat world is loaded everywhere. */
    public boolean method_8393(int a0, int a1) { return true; }
    public java.lang.Iterable<net.minecraft.class_1297> method_18112() { return java.util.List.copyOf(entities); }
    /** The stand-in world has no block entities. */
    public java.lang.Iterable<net.minecraft.class_2586> method_72019() { return java.util.List.of(); }
    public double method_22335(net.minecraft.class_2338 a0, int a1) { return 0.0D; }
    public int method_8594() { return 0; }
    public boolean method_8311(net.minecraft.class_2338 a0) { return false; }
    public double method_31607() { return BOTTOM; }
    public int method_8314(net.minecraft.class_1944 a0, net.minecraft.class_2338 a1) { return 0; }
    public net.minecraft.class_5819 field_9229 = class_5819.method_43047();
    public boolean method_8546() { return false; }
    public void method_2945(int a0, net.minecraft.class_1297.class_5529 a1) {
        class_1297 entity = method_8469(a0);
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
    public float method_24852(net.minecraft.class_2350 a0, boolean a1) { return 0.0F; }
    public int method_22339(net.minecraft.class_2338 a0) { return 0; }
    public net.minecraft.class_631 method_2935() { return new class_631(); }
}
