// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * A flat stand-in world: stone below the ground height, air above, and the blocks set since. Blocks
 * are full cubes or empty; water and lava blocks hold their fluid. The host sets its time, weather,
 * biome and dimension, and ticks it.
 */
public class class_1937 implements net.minecraft.class_1920 {
    /** The y of the top face of the ground: blocks below it are stone. */
    static final int GROUND = 64;
    static final int BOTTOM = -64;
    static final int TOP = 320;
    private final java.util.Map<class_2338, class_2680> changed = new java.util.concurrent.ConcurrentHashMap<>();
    /** The highest y a block was set at: above it and above the ground every block is air. */
    private int highest = GROUND - 1;
    private long time, timeOfDay;
    private float rain, rainBefore, rainTarget, thunder, thunderBefore, thunderTarget;
    private class_5321<class_1937> dimension = field_25179;
    private class_6880<class_1959> biome = holder("plains");
    public class_1937() {}
    /** The blocks set since the world was made, by position. */
    java.util.Map<class_2338, class_2680> set() { return changed; }
    /** Sets a block; true when it changed. */
    boolean set(class_2338 pos, class_2680 state) {
        class_2338 key = pos.method_10062();
        if (method_8320(key) == state) return false;
        if (state == flat(key.method_10264())) changed.remove(key); else changed.put(key, state);
        highest = Math.max(highest, key.method_10264());
        return true;
    }
    /** One tick: time runs on, rain and thunder move a hundredth a tick toward the weather set. */
    public void tick() {
        time++;
        timeOfDay++;
        rainBefore = rain;
        thunderBefore = thunder;
        rain += Math.clamp(rainTarget - rain, -0.01F, 0.01F);
        thunder += Math.clamp(thunderTarget - thunder, -0.01F, 0.01F);
    }
    /** Sets the time of day in ticks (0 sunrise, 6000 noon, 18000 midnight). */
    public void time(long ticks) { timeOfDay = ticks; }
    /** Sets the weather the gradients move toward: rain and thunder each 0 or 1. */
    public void weather(boolean raining, boolean thundering) { rainTarget = raining ? 1 : 0; thunderTarget = thundering ? 1 : 0; }
    /** Sets the dimension by id path, with the biome that fills it. */
    public void dimension(String path) {
        dimension = class_5321.method_29179(class_5321.<class_1937>registry("dimension"), class_2960.method_60656(path));
        biome = holder(switch (path) { case "the_nether" -> "nether_wastes"; case "the_end" -> "the_end"; default -> "plains"; });
    }
    /** Fills the world with the biome of the id path. */
    public void biome(String path) { biome = holder(path); }
    /** A biome by id path; what falls there follows its name: nothing in dry or other-dimension biomes, snow in cold ones. */
    private static class_6880<class_1959> holder(String path) {
        class_1959.class_1963 falls = path.matches(".*(desert|savanna|badlands|nether|crimson|warped|basalt|soul_sand|end|void).*") ? class_1959.class_1963.field_9384
                : path.matches(".*(snowy|frozen|ice|grove|peaks).*") ? class_1959.class_1963.field_9383 : class_1959.class_1963.field_9382;
        return new class_6880.class_6883<>(class_5321.method_29179(class_5321.<class_1959>registry("worldgen/biome"), class_2960.method_60656(path)), new class_1959(falls), java.util.Set.of());
    }
    /** Whether sky light passes the block undimmed: air, glass and a portal. */
    static boolean clear(class_2680 state) {
        return state.method_26215() || state.method_27852(class_2246.GLASS) || state.method_27852(class_2246.field_10316);
    }
    /** Whether only clear blocks are at and above the position, in a dimension with a sky. */
    boolean open(class_2338 pos) {
        if (dimension != field_25179) return false;
        for (int y = pos.method_10264(); y <= Math.max(highest, GROUND - 1); y++)
            if (!clear(method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())))) return false;
        return true;
    }
    private static class_2680 flat(int y) { return (y >= BOTTOM && y < GROUND ? class_2246.field_10340 : class_2246.AIR).method_9564(); }
    boolean solid(int x, int y, int z) { return !method_8320(new class_2338(x, y, z)).method_26220(this, null).method_1110(); }
    /** Whether no solid block overlaps the box. */
    boolean free(class_238 box) {
        for (int x = (int) Math.floor(box.field_1323); x < box.field_1320; x++)
            for (int y = (int) Math.floor(box.field_1322); y < box.field_1325; y++)
                for (int z = (int) Math.floor(box.field_1321); z < box.field_1324; z++)
                    if (solid(x, y, z) && new class_238(x, y, z, x + 1, y + 1, z + 1).overlaps(box)) return false;
        return true;
    }
    /**
     * How far the box can move along one axis (0 x, 1 y, 2 z) up to d before a solid block: blocks
     * are whole cubes, so the box stops against the first face in its way.
     */
    double sweep(class_238 box, int axis, double d) {
        double[] min = {box.field_1323, box.field_1322, box.field_1321}, max = {box.field_1320, box.field_1325, box.field_1324};
        final double e = 1.0E-7;
        if (d < 0) {
            for (int layer = (int) Math.floor(min[axis] - e); layer >= Math.floor(min[axis] + d); layer--)
                if (blocked(min, max, axis, layer)) return Math.max(d, layer + 1 - min[axis]);
        } else if (d > 0) {
            for (int layer = (int) Math.floor(max[axis] + e); layer < max[axis] + d; layer++)
                if (blocked(min, max, axis, layer)) return Math.min(d, layer - max[axis]);
        }
        return d;
    }
    /** Whether a solid block sits in the given layer along the axis, within the box's span on the other two. */
    private boolean blocked(double[] min, double[] max, int axis, int layer) {
        int a = (axis + 1) % 3, b = (axis + 2) % 3;
        for (int i = (int) Math.floor(min[a]); i < max[a]; i++)
            for (int j = (int) Math.floor(min[b]); j < max[b]; j++) {
                int[] p = new int[3];
                p[axis] = layer; p[a] = i; p[b] = j;
                if (solid(p[0], p[1], p[2])) return true;
            }
        return false;
    }
    public long method_8532() { return timeOfDay; }
    public float method_8430(float a0) { return rainBefore + (rain - rainBefore) * a0; }
    public float method_8478(float a0) { return thunderBefore + (thunder - thunderBefore) * a0; }
    /**
     * Always false, so callers always see a server world; a client world in Minecraft answers true
     * here.
     */
    public boolean method_8608() { return false; }
    public static final net.minecraft.class_5321<net.minecraft.class_1937> field_25179 = class_5321.method_29179(class_5321.<class_1937>registry("dimension"), class_2960.method_60656("overworld"));
    /** The sea level: just below the flat ground. */
    public int method_8615() { return GROUND - 1; }
    /** The collision shapes of the solid blocks the box overlaps, in world coordinates. */
    public java.lang.Iterable<net.minecraft.class_265> method_20812(net.minecraft.class_1297 a0, net.minecraft.class_238 a1) {
        // The entity argument is never read, and each solid block yields a whole cube, whereas
        // Minecraft asks every block for its own collision shape, which for slabs, stairs or
        // powder snow can be partial or depend on the entity.
        java.util.List<class_265> shapes = new java.util.ArrayList<>();
        for (int x = (int) Math.floor(a1.field_1323); x < Math.ceil(a1.field_1320); x++)
            for (int y = (int) Math.floor(a1.field_1322); y < Math.ceil(a1.field_1325); y++)
                for (int z = (int) Math.floor(a1.field_1321); z < Math.ceil(a1.field_1324); z++)
                    if (solid(x, y, z)) shapes.add(new class_265(java.util.List.of(new class_238(x, y, z, x + 1, y + 1, z + 1))));
        return shapes;
    }
    /**
     * The position is ignored: one biome fills the whole world, unlike Minecraft, where the biome
     * varies from place to place.
     */
    public net.minecraft.class_6880<net.minecraft.class_1959> method_23753(net.minecraft.class_2338 a0) { return biome; }
    public net.minecraft.class_5321<net.minecraft.class_1937> method_27983() { return dimension; }
    public net.minecraft.class_2680 method_8320(net.minecraft.class_2338 a0) {
        class_2680 state = changed.get(a0);
        // Outside the build height this gives plain air, where Minecraft gives void air.
        return state != null ? state : flat(a0.method_10264());
    }
    public net.minecraft.class_3610 method_8316(net.minecraft.class_2338 a0) { return method_8320(a0).method_26227(); }
    /** The fluid the point is in: water or lava below the surface of the fluid in its block, else none. */
    class_5636 submersion(class_243 at) {
        class_2338 pos = class_2338.method_49638(at);
        class_3610 fluid = method_8316(pos);
        if (fluid.method_15769() || at.field_1351 >= pos.method_10264() + fluid.method_15763(this, pos)) return class_5636.field_27888;
        return fluid.method_15767(class_3486.field_15517) ? class_5636.field_27886 : class_5636.field_27885;
    }
    /**
     * Walks the blocks the ray passes, in order, and stops at the first whose shape it enters; a miss
     * ends at the ray's end. Fluids stop it only when the ray asks for any fluid.
     */
    public net.minecraft.class_3965 method_17742(net.minecraft.class_3959 a0) {
        class_243 from = a0.start, to = a0.end;
        class_2350 backward = facing(from.method_1020(to));
        class_2338 end = class_2338.method_49638(to);
        double dx = to.field_1352 - from.field_1352, dy = to.field_1351 - from.field_1351, dz = to.field_1350 - from.field_1350;
        int x = (int) Math.floor(from.field_1352), y = (int) Math.floor(from.field_1351), z = (int) Math.floor(from.field_1350);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1 - frac(from.field_1352) : frac(from.field_1352));
        double ty = tdy * (sy > 0 ? 1 - frac(from.field_1351) : frac(from.field_1351));
        double tz = tdz * (sz > 0 ? 1 - frac(from.field_1350) : frac(from.field_1350));
        class_2350 entered = backward;
        while (true) {
            class_2338 pos = new class_2338(x, y, z);
            class_2680 state = method_8320(pos);
            class_265 shape = a0.shapeType == class_3959.class_3960.field_17558 ? state.method_26220(this, pos) : state.method_26172(this, pos, null);
            java.util.List<class_238> parts = new java.util.ArrayList<>(shape.method_1090());
            class_3610 fluid = state.method_26227();
            // Only the any-fluid mode sees fluids here; Minecraft's source-only and water-only
            // modes also stop at source blocks or at water, which this walk passes through.
            if (a0.fluidHandling == class_3959.class_242.field_1347 && !fluid.method_15769()) parts.add(new class_238(0, 0, 0, 1, fluid.method_15763(this, pos), 1));
            for (class_238 part : parts) {
                class_238 box = new class_238(part.field_1323 + x, part.field_1322 + y, part.field_1321 + z, part.field_1320 + x, part.field_1325 + y, part.field_1324 + z);
                double t = box.intersect(from, to);
                if (t >= 0) return new class_3965(from.method_35590(to, t), entered, pos, false);
            }
            if (x == end.method_10263() && y == end.method_10264() && z == end.method_10260() || Math.min(tx, Math.min(ty, tz)) > 1) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += tdx; entered = sx > 0 ? class_2350.field_11039 : class_2350.field_11034; }
            else if (ty <= tz) { y += sy; ty += tdy; entered = sy > 0 ? class_2350.field_11033 : class_2350.field_11036; }
            else { z += sz; tz += tdz; entered = sz > 0 ? class_2350.field_11043 : class_2350.field_11035; }
        }
        return new class_3965(to, backward, end, true);
    }
    private static double frac(double v) { return v - Math.floor(v); }
    /** The face whose direction is nearest the vector. */
    private static class_2350 facing(class_243 v) {
        class_2350 best = class_2350.field_11043;
        double most = -Double.MAX_VALUE;
        for (class_2350 d : class_2350.values()) {
            double dot = v.field_1352 * d.method_10148() + v.field_1351 * d.method_10164() + v.field_1350 * d.method_10165();
            if (dot > most) { most = dot; best = d; }
        }
        return best;
    }
    public long method_75260() { return time; }
    /** The nether's blocks stand for eight overworld blocks; every other dimension's for one. */
    public net.minecraft.class_2874 method_8597() { return new class_2874(method_27983().method_29177().method_12832().equals("the_nether") ? 8 : 1); }
    /** The data-driven registries the server sends with the world: the cat and wolf variants. */
    private final class_5455 registries = new class_5455() {
        // Only these two registries exist, so method_30530 gives null for any other key, whereas
        // Minecraft's world carries every dynamic registry, biomes and damage types among them.
        private final java.util.Map<class_5321<?>, class_2378<?>> byKey = java.util.Map.of(
                class_7924.field_41259, variants(class_7375::new, "tabby", "black", "red", "siamese", "british_shorthair", "calico", "persian", "ragdoll", "white", "jellie", "all_black"),
                class_7924.field_49772, variants(class_9169::new, "pale", "spotted", "snowy", "black", "ashen", "rusty", "woods", "chestnut", "striped"));
        @SuppressWarnings("unchecked")
        @Override public <T> class_2378<T> method_30530(class_5321<? extends class_2378<? extends T>> key) { return (class_2378<T>) byKey.get(key); }
    };
    private static <T> class_2378<T> variants(java.util.function.Supplier<T> kind, String... ids) {
        class_2378<T> registry = new class_2378<>();
        for (String id : ids) class_2378.method_10230(registry, class_2960.method_60656(id), kind.get());
        return registry;
    }
    public net.minecraft.class_5455 method_30349() { return registries; }
    /** One above the highest block of the column that is solid or holds a fluid: rain and the sky stop at a water surface. */
    public int method_8624(net.minecraft.class_2902.class_2903 a0, int a1, int a2) {
        // The heightmap type a0 is never read, so every type counts solid blocks and fluids alike;
        // in Minecraft each type has its own rule, such as MOTION_BLOCKING_NO_LEAVES skipping
        // leaves.
        for (int y = Math.max(highest, GROUND - 1); y >= BOTTOM; y--)
            if (solid(a1, y, a2) || !method_8316(new class_2338(a1, y, a2)).method_15769()) return y + 1;
        return BOTTOM;
    }
}
