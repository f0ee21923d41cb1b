// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Texture coordinates packed in a long: u's float bits in the high half, v's in the low half. */
public class class_5611 {
    public class_5611() {}
    public static long pack(float u, float v) { return (long) Float.floatToRawIntBits(u) << 32 | Float.floatToRawIntBits(v) & 0xFFFFFFFFL; }
    public static float method_76641(long a0) { return Float.intBitsToFloat((int) (a0 >>> 32)); }
    public static float method_76642(long a0) { return Float.intBitsToFloat((int) a0); }
}
