// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A random source. */
public class class_5819 {
    private final java.util.Random random;
    public class_5819() { this(new java.util.Random()); }
    private class_5819(java.util.Random random) { this.random = random; }
    public int method_43048(int a0) { return random.nextInt(a0); }
    public float method_43057() { return random.nextFloat(); }
    public double method_43058() { return random.nextDouble(); }
    /**
     * Minecraft's seeded source fails on use from two threads; this stub has no such check.
     */
    public static net.minecraft.class_5819 method_43049(long a0) { return new class_5819(new java.util.Random(a0)); }
    public static net.minecraft.class_5819 method_43047() { return new class_5819(); }
}
