/*
 * Gives tests two read-only probes and an input helper: count reads a static field by reflection
 * and sizes it, sprite samples the atlas texture over one sprite's 16x16 area, and run hands each
 * line to Host.input in turn. Nothing is cached, so every call sees the field or texture as it
 * stands at that moment.
 */
package standin.host;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/** What an effect holds alive right now, read from its own static list, map or pool, or from the block atlas, for tests. */
public final class Live {
    private Live() {}

    /** The size of the collection or map in the static field; for a pool, its entries whose alive flag is set. */
    public static int count(Class<?> owner, String field) {
        // getDeclaredField finds only a field declared on owner itself, not an inherited one, and
        // get(null) works only for a static field; any reflective failure, such as a missing field
        // or a missing alive flag, comes back as an IllegalStateException.
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            Object value = f.get(null);
            if (value instanceof Collection<?> c) return c.size();
            if (value instanceof Map<?, ?> m) return m.size();
            int alive = 0;
            // A value that is neither collection nor map must be an object array whose entries are
            // non-null and each declare a boolean alive field; for entries flagged true, false,
            // true the count is 2.
            for (Object entry : (Object[]) value) {
                Field flag = entry.getClass().getDeclaredField("alive");
                flag.setAccessible(true);
                if (flag.getBoolean(entry)) alive++;
            }
            return alive;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pixels the block atlas texture holds where the 16x16 sprite sits. */
    public static int[] sprite(String sprite) {
        class_1059 atlas = (class_1059) class_310.method_1551().method_1531().method_4619(class_1059.field_5275);
        class_1058 placed = atlas.method_4608(class_2960.method_60656(sprite));
        int[] pixels = new int[16 * 16];
        // Index i offsets the sprite's placed position by i % 16 on the first axis and i / 16 on
        // the second, so the array runs row by row; i = 17 lands one step along each axis.
        for (int i = 0; i < pixels.length; i++) pixels[i] = atlas.method_68004().pixel(0, placed.method_35806() + i % 16, placed.method_35807() + i / 16);
        return pixels;
    }

    /** Runs the input lines in order. */
    public static void run(String... lines) {
        for (String line : lines) Host.input(line);
    }
}
