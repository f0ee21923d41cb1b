// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A spawn egg: the item that spawns an entity of its type. */
public class class_1826 extends net.minecraft.class_1792 {
    /** Each entity type's egg, named after the type (fox_spawn_egg); the player has none. */
    static final java.util.Map<class_1299<?>, class_1826> EGGS = new java.util.LinkedHashMap<>();
    static {
        for (java.lang.reflect.Field f : class_1299.class.getFields()) {
            try {
                // Every type field but the player's gets an egg here; Minecraft makes eggs only
                // for mobs.
                if (f.get(null) instanceof class_1299<?> type && type != class_1299.field_6097)
                    EGGS.put(type, new class_1826(type.toString().toLowerCase(java.util.Locale.ROOT).replace(' ', '_') + "_spawn_egg"));
            } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
    }
    public class_1826() {}
    class_1826(String path) { super(path); }
    /** The type's spawn egg, or null where it has none. */
    public static net.minecraft.class_1826 method_8019(net.minecraft.class_1299 a0) { return EGGS.get(a0); }
}
