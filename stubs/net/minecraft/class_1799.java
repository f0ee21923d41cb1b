// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A stack: an item, a count, the damage taken and data components. */
public class class_1799 {
    public static final net.minecraft.class_1799 field_8037 = new class_1799(class_1802.AIR, 0);
    private final class_1792 item;
    private int count;
    /** The uses taken from a damageable item. */
    public int damage;
    private final java.util.Map<class_9331<?>, Object> components = new java.util.HashMap<>();

    public class_1799(net.minecraft.class_1935 a0) { this(a0, 1); }
    private class_1799(net.minecraft.class_1935 item, int count) { this.item = item == null ? class_1802.AIR : (class_1792) item; this.count = count; components.putAll(this.item.components); }
    public net.minecraft.class_2561 method_7964() {
        return method_7960() ? class_2561.method_43470("Air") : class_2561.method_43471("item.minecraft." + item.path);
    }
    /**
     * Checks only the item's max damage; Minecraft also rules out stacks with the unbreakable
     * component.
     */
    public boolean method_7963() { return method_7936() > 0; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public net.minecraft.class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }
    public boolean method_57826(net.minecraft.class_9331<?> a0) { return components.containsKey(a0); }
    public boolean method_31573(net.minecraft.class_6862<net.minecraft.class_1792> a0) { return a0.contains(method_7909().path); }
    public static boolean method_31577(net.minecraft.class_1799 a0, net.minecraft.class_1799 a1) {
        return a0 == a1 || a0.method_7960() && a1.method_7960() || a0.method_7909() == a1.method_7909() && a0.components.equals(a1.components);
    }
    @SuppressWarnings("unchecked")
    public <T> T method_58694(net.minecraft.class_9331<T> a0) { return (T) components.get(a0); }
    @SuppressWarnings("unchecked")
    public <T> T method_57379(net.minecraft.class_9331<T> a0, T a1) { return (T) (a1 == null ? components.remove(a0) : components.put(a0, a1)); }
    public net.minecraft.class_1792 method_7909() { return method_7960() ? class_1802.AIR : item; }
    public boolean method_7960() { return this == field_8037 || item == class_1802.AIR || count <= 0; }
    public int method_7919() { return damage; }
    public int method_7936() { return method_7909().maxDamage; }
    public boolean method_31574(net.minecraft.class_1792 a0) { return method_7909() == a0; }
    public static boolean method_7973(net.minecraft.class_1799 a0, net.minecraft.class_1799 a1) { return method_31577(a0, a1) && a0.method_7947() == a1.method_7947(); }
    @SuppressWarnings("unchecked")
    public <T> T method_58695(net.minecraft.class_9331<? extends T> a0, T a1) { return components.containsKey(a0) ? (T) components.get(a0) : a1; }
    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
