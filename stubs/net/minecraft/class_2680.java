// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A block's state: the block and the value of each of its properties. */
public class class_2680 extends net.minecraft.class_2688<net.minecraft.class_2248,net.minecraft.class_2680> {
    private final class_2248 block;
    public class_2680() { this(class_2246.AIR, java.util.Map.of()); }
    /**
     * Every state is built fresh, so the with helpers return a new object each call, where the
     * game hands back one shared instance for each combination of values; compare states with
     * equals here, never with ==.
     */
    class_2680(class_2248 block, java.util.Map<class_2769<?>, java.lang.Comparable<?>> values) { super(values); this.block = block; }
    /** Stand-in helper (not the game's name): this state with the property set to the value. */
    public <V extends java.lang.Comparable<V>> class_2680 with(class_2769<V> property, V value) { return new class_2680(block, changed(property, value)); }
    /** Stand-in helper (not the game's name): this state with the property of that name set to the value as written (a number, true or false); null when the block has no such property. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_2680 with(String name, String value) {
        for (java.util.Map.Entry<class_2769<?>, java.lang.Comparable<?>> e : values.entrySet()) {
            if (!e.getKey().toString().equals(name)) continue;
            Comparable parsed = e.getValue() instanceof Integer ? Integer.valueOf(value) : e.getValue() instanceof Boolean ? Boolean.valueOf(value) : null;
            return parsed == null ? null : with((class_2769) e.getKey(), parsed);
        }
        return null;
    }
    private class_265 shape() { return block.solid ? class_265.FULL : class_265.EMPTY; }
    public net.minecraft.class_2498 method_26231() { return block.sounds; }
    public boolean method_26206(net.minecraft.class_1920 a0, net.minecraft.class_2338 a1, net.minecraft.class_2350 a2) { return block.solid; }
    /**
     * Always zero here, where the game offsets some blocks, such as flowers and grass, by their
     * position.
     */
    public net.minecraft.class_243 method_26226(net.minecraft.class_2338 a0) { return class_243.field_1353; }
    /** A full cube no light passes: a solid block but glass and leaves. */
    public boolean method_26216() { return block.solid && block != class_2246.GLASS && block != class_2246.OAK_LEAVES; }
    public boolean method_26215() { return block == class_2246.AIR; }
    public boolean method_26234(net.minecraft.class_638 a0, net.minecraft.class_2338 a1) { return block.solid; }
    public net.minecraft.class_2248 method_26204() { return block; }
    public net.minecraft.class_3610 method_26227() { return (block == class_2246.field_10382 ? class_3612.field_15910 : block == class_2246.LAVA ? class_3612.LAVA : class_3612.EMPTY).method_15785(); }
    public net.minecraft.class_3620 method_26205(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1) { return block.color; }
    /** The seed its model's random parts are picked with at the position: the position's own. */
    public long method_26190(net.minecraft.class_2338 a0) { return a0.method_10063(); }
    public boolean method_27852(net.minecraft.class_2248 a0) { return block == a0; }
    /**
     * Each shape here is a full cube or nothing, chosen by solidity alone and ignoring the
     * context, where the game gives partial shapes such as a slab's.
     */
    public net.minecraft.class_265 method_26194(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1, net.minecraft.class_3726 a2) { return shape(); }
    public net.minecraft.class_265 method_26172(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1, net.minecraft.class_3726 a2) { return shape(); }
    public net.minecraft.class_265 method_26220(net.minecraft.class_1922 a0, net.minecraft.class_2338 a1) { return shape(); }
    public boolean method_26164(net.minecraft.class_6862<net.minecraft.class_2248> a0) { return a0.contains(block.path); }
    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return "Block{minecraft:" + block.path + "}" + (values.isEmpty() ? "" : values); }
}
