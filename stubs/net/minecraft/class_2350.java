// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The six block faces: up, down, north (-z), south (+z), west (-x), east (+x). */
public enum class_2350 {
    /**
     * Up comes before down here, so ordinal() and values() differ from the game, where down is
     * first.
     */
    field_11036("up", 0, 1, 0), field_11033("down", 0, -1, 0), field_11043("north", 0, 0, -1), field_11035("south", 0, 0, 1), field_11039("west", -1, 0, 0), field_11034("east", 1, 0, 0);
    private final String name;
    private final int x, y, z;
    class_2350(String name, int x, int y, int z) { this.name = name; this.x = x; this.y = y; this.z = z; }
    public net.minecraft.class_243 method_62676() { return new class_243(x, y, z); }
    public net.minecraft.class_2382 method_62675() { return new class_2382(x, y, z); }
    public net.minecraft.class_2350.class_2351 method_10166() { return x != 0 ? class_2351.field_11048 : y != 0 ? class_2351.field_11052 : class_2351.field_11051; }
    public java.lang.String method_15434() { return name; }
    public int method_10148() { return x; }
    public int method_10164() { return y; }
    public int method_10165() { return z; }
    /** The axes: Y, X, Z. */
    public static enum class_2351 {
        /**
         * The order here is Y, X, Z, while the game's axes are X, Y, Z.
         */
        field_11052, field_11048, field_11051;
    }
    /** Horizontal (north, east, south, west) and vertical (up, down) faces. */
    public static enum class_2353 implements java.lang.Iterable<net.minecraft.class_2350> {
        field_11062, field_11064;
        public java.util.Iterator<net.minecraft.class_2350> iterator() {
            return (this == field_11062 ? java.util.List.of(field_11043, field_11034, field_11035, field_11039) : java.util.List.of(field_11036, field_11033)).iterator();
        }
    }
}
