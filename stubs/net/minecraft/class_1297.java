// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** An entity: where it stands, its size, its name, its id and the world it was added to. */
public class class_1297 {
    private static final java.util.concurrent.atomic.AtomicInteger IDS = new java.util.concurrent.atomic.AtomicInteger();
    private int id = IDS.incrementAndGet();
    private java.util.UUID uuid = java.util.UUID.randomUUID();
    void uuid(java.util.UUID id) { uuid = id; }
    class_1937 world;
    boolean removed;
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private float width = 0.6F, height = 1.8F, eyeHeight = 1.53F;
    private String name = "Entity";
    float yaw, pitch;
    public class_1297() {}
    /** Ticks it has left burning. */
    public int fireTicks;
    /** The ticks the entity has lived. */
    public int field_6012;
    class_1297(class_1937 world) { this.world = world; }
    /** The type's size and name; eyes sit at the given height above the feet. */
    void type(String name, float width, float height, float eyeHeight) { this.name = name; this.width = width; this.height = height; this.eyeHeight = eyeHeight; }
    float eyeHeight() { return eyeHeight; }
    public boolean method_5756(net.minecraft.class_746 a0) { return false; }
    public boolean method_5782() { return false; }
    public boolean method_21751() { return false; }
    /**
     * Ignores the frame fraction and returns the current position, whereas the game's interpolates
     * between the last tick's position and this one.
     */
    public net.minecraft.class_243 method_30950(float a0) { return pos; }
    public net.minecraft.class_2561 method_5477() { return class_2561.method_43470(name); }
    public java.lang.String method_5845() { return uuid.toString(); }
    public net.minecraft.class_243 method_73189() { return pos; }
    public double method_23317() { return pos.field_1352; }
    public double method_23318() { return pos.field_1351; }
    public double method_23321() { return pos.field_1350; }
    public boolean method_7325() { return false; }
    public boolean method_5863() { return false; }
    public boolean method_31481() { return removed; }
    public net.minecraft.class_243 method_19538() { return pos; }
    /** The box around the feet: width across, height up. */
    public net.minecraft.class_238 method_5829() {
        double r = width / 2.0;
        return new class_238(pos.field_1352 - r, pos.field_1351, pos.field_1350 - r, pos.field_1352 + r, pos.field_1351 + height, pos.field_1350 + r);
    }
    public double method_5707(net.minecraft.class_243 a0) { return pos.method_1025(a0); }
    public int method_31477() { return (int) Math.floor(pos.field_1352); }
    public int method_31478() { return (int) Math.floor(pos.field_1351); }
    public int method_31479() { return (int) Math.floor(pos.field_1350); }
    public net.minecraft.class_2338 method_24515() { return class_2338.method_49638(pos); }
    /** South at yaw 0, west at 90, north at 180, east at 270. */
    public net.minecraft.class_2350 method_5735() {
        int quarter = Math.floorMod(Math.round(yaw / 90.0F), 4);
        return new class_2350[] {class_2350.field_11035, class_2350.field_11039, class_2350.field_11043, class_2350.field_11034}[quarter];
    }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public net.minecraft.class_2561 method_5476() { return method_5477(); }
    public boolean method_5851() { return false; }
    public int method_22861() { return 16777215; }
    public void method_33574(net.minecraft.class_243 a0) { pos = a0; }
    public int method_5628() { return id; }
    public void method_5838(int a0) { id = a0; }
    public java.util.UUID method_5667() { return uuid; }
    public double method_5858(net.minecraft.class_1297 a0) { return pos.method_1025(a0.pos); }
    public float method_17681() { return width; }
    public float method_17682() { return height; }
    public boolean method_5765() { return false; }
    /** In water: a block its box overlaps holds water above the box's bottom. */
    public boolean method_5799() { return touching(class_3486.field_15517); }
    public boolean method_5771() { return touching(class_3486.field_15518); }
    /**
     * Scans the world's blocks on every call, whereas the game's water and lava checks read state
     * updated during the entity's tick.
     */
    private boolean touching(class_6862<class_3611> fluid) {
        if (world == null) return false;
        class_238 box = method_5829();
        for (int x = (int) Math.floor(box.field_1323); x < box.field_1320; x++)
            for (int y = (int) Math.floor(box.field_1322); y < box.field_1325; y++)
                for (int z = (int) Math.floor(box.field_1321); z < box.field_1324; z++) {
                    class_2338 at = new class_2338(x, y, z);
                    class_3610 state = world.method_8316(at);
                    if (state.method_15767(fluid) && y + state.method_15763(world, at) > box.field_1322) return true;
                }
        return false;
    }
    /** In a world: standing on the top face of a solid block; otherwise as last set. */
    public boolean method_24828() {
        if (world == null) return onGround;
        // The game's only returns the flag its movement sets; here the block below decides, and
        // any height off a whole block counts as airborne.
        if (pos.field_1351 != Math.floor(pos.field_1351)) return false;
        return world.solid(method_31477(), method_31478() - 1, method_31479());
    }
    public net.minecraft.class_243 method_18798() { return velocity; }
    void velocity(class_243 v) { velocity = v; }
    private boolean onGround;
    public void method_24830(boolean a0) { onGround = a0; }
    public boolean method_5767() { return false; }
    /** Swimming: sprinting with its eyes under water. */
    public boolean method_5681() { return method_5624() && method_5869(); }
    /**
     * Fixed at false here, so swimming above is never true either, whereas the game reads
     * sprinting and swimming flags it keeps up each tick.
     */
    public boolean method_5624() { return false; }
    /** Whether its eyes are under water. */
    public boolean method_5869() { return world != null && world.submersion(pos.method_1031(0, eyeHeight, 0)) == class_5636.field_27886; }
    public net.minecraft.class_1937 method_73183() { return world; }
    private final java.util.Map<class_9331<?>, Object> components = new java.util.HashMap<>();
    /** Sets the entity's component (its variant and such). */
    public <T> void method_66653(net.minecraft.class_9331<T> a0, T a1) { components.put(a0, a1); }
    /** Moves by the vector, up then across, stopping against solid blocks in its world. */
    public void method_5784(net.minecraft.class_1313 a0, net.minecraft.class_243 a1) {
        if (world == null) { pos = pos.method_1019(a1); return; }
        double[] d = {a1.field_1352, a1.field_1351, a1.field_1350};
        // Unlike the game's move, it never steps up onto blocks and leaves velocity and the ground
        // flag as they were.
        for (int axis : new int[] {1, 0, 2}) {
            double moved = world.sweep(method_5829(), axis, d[axis]);
            pos = pos.method_1031(axis == 0 ? moved : 0, axis == 1 ? moved : 0, axis == 2 ? moved : 0);
        }
    }
    public float method_5871() { return 0.0F; }
    public net.minecraft.class_9066 method_56072() { return new class_9066(height); }
    public float method_61415(float a0) { return yaw; }
    public static class class_5529 {
        public class_5529() {}
        public static net.minecraft.class_1297.class_5529 field_26998 = new class_5529();
        public static net.minecraft.class_1297.class_5529 field_26999 = new class_5529();
    }
}
