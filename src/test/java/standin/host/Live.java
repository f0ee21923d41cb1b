package standin.host;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/** What an effect holds alive right now, read from its own static list, map or pool, for tests. */
public final class Live {
    private Live() {}

    /** The size of the collection or map in the static field; for a pool, its entries whose alive flag is set. */
    public static int count(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            Object value = f.get(null);
            if (value instanceof Collection<?> c) return c.size();
            if (value instanceof Map<?, ?> m) return m.size();
            int alive = 0;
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

    /** Runs the input lines in order. */
    public static void run(String... lines) {
        for (String line : lines) Host.input(line);
    }
}
