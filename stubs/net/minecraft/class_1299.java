// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A kind of entity: its name and how a new one is made. */
public class class_1299<T extends class_1297> {
    private final String name;
    private final java.util.function.Function<class_1937, T> factory;
    private class_1299(String name, java.util.function.Function<class_1937, T> factory) { this.name = name; this.factory = factory; }
    private static <T extends class_1297> class_1299<T> of(String name, java.util.function.Supplier<T> factory) { return new class_1299<>(name, world -> factory.get()); }
    public static net.minecraft.class_1299<class_1657> field_6097 = new class_1299<>("Player", world -> new class_745((class_638) world, new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), "Player")));
    public static net.minecraft.class_1299<class_4019> field_17943 = of("Fox", class_4019::new);
    public static net.minecraft.class_1299<class_1451> field_16281 = of("Cat", class_1451::new);
    public static net.minecraft.class_1299<class_1493> field_6055 = of("Wolf", class_1493::new);
    public static net.minecraft.class_1299<class_1463> field_6140 = of("Rabbit", class_1463::new);
    public static net.minecraft.class_1299<class_5762> field_28315 = of("Axolotl", class_5762::new);
    public static net.minecraft.class_1299<class_1428> field_6132 = of("Chicken", class_1428::new);
    public static net.minecraft.class_1299<class_1440> field_6146 = of("Panda", class_1440::new);
    public static net.minecraft.class_1299<class_1621> field_6069 = of("Slime", class_1621::new);
    public static net.minecraft.class_1299<class_1453> field_6104 = of("Parrot", class_1453::new);
    public static net.minecraft.class_1299<class_1308> field_20346 = of("Bee", class_1308::new);
    public static net.minecraft.class_1299<class_1308> field_38384 = of("Allay", class_1308::new);
    public static net.minecraft.class_1299<class_1308> field_59668 = of("Happy Ghast", class_1308::new);
    public static net.minecraft.class_1299<class_1510> field_6116 = of("Ender Dragon", class_1510::new);
    /** A new entity of this kind in the world (not yet added to it). */
    public T method_5883(net.minecraft.class_1937 a0, net.minecraft.class_3730 a1) {
        T entity = factory.apply(a0);
        entity.world = a0;
        // The size is whatever the entity was built with, 0.6 by 1.8 unless its class sets
        // another, whereas the game gives each type its own size.
        entity.type(name, entity.method_17681(), entity.method_17682(), entity.eyeHeight());
        return entity;
    }
    @Override public String toString() { return name; }
}
