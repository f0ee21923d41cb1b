// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The environment attributes the mod reads, with the overworld's values: sky, fog, water fog,
 * cloud and sunset colours, fog and water-fog distances, cloud height, star brightness, sky light,
 * and the sun, moon and star angles: one angle of the sky's turn for all three, as the sky and the mod read
 * them (degrees: -90 at time 0, 0 at 6000, 90 at 12000; the moon sits opposite the sun on that turn).
 */
public class class_12206 {
    public class_12206() {}
    /**
     * Fixed values hold in every world and at every time here, whereas the game's environment
     * attributes vary by dimension and biome.
     */
    private static <T> class_12197<T> fixed(T value) { return new class_12197<>((world, time) -> value); }
    private static float sun(double time) { return (float) ((time / 24000.0 - 0.25) * 360.0); }
    /** How far the sun is below the horizon: 0 by day, 1 at midnight. */
    private static float night(double time) { return (float) Math.clamp(-Math.sin(Math.toRadians(sun(time) + 90)) * 2 + 0.5, 0, 1); }
    public static net.minecraft.class_12197 field_63746 = fixed(0x78A7FF);
    public static net.minecraft.class_12197 field_64126 = fixed(0xFFFFFFFF);
    public static net.minecraft.class_12197 field_63742 = fixed(0xC0D8FF);
    public static net.minecraft.class_12197 field_64120 = fixed(0.0F);
    public static net.minecraft.class_12197 field_64121 = new class_12197<>((world, time) -> (float) class_310.method_1551().field_1690.method_42503().method_41753() * 16);
    public static net.minecraft.class_12197 field_63744 = fixed(0x050533);
    public static net.minecraft.class_12197 field_64124 = fixed(-8.0F);
    public static net.minecraft.class_12197 field_64125 = fixed(96.0F);
    public static net.minecraft.class_12197 field_64344 = new class_12197<>((world, time) -> night(time) * 0.5F);
    public static net.minecraft.class_12197 field_63748 = fixed(192.33F);
    public static net.minecraft.class_12197 field_64339 = fixed(0x80FF9933);
    public static net.minecraft.class_12197 field_64346 = new class_12197<>((world, time) -> 1.0F - night(time) * 0.8F);
    public static net.minecraft.class_12197 field_64340 = new class_12197<>((world, time) -> sun(time));
    public static net.minecraft.class_12197 field_64341 = new class_12197<>((world, time) -> sun(time));
    public static net.minecraft.class_12197<java.lang.Float> field_64342 = new class_12197<>((world, time) -> sun(time));
}
