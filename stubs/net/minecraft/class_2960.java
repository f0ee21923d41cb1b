// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A namespaced id "namespace:path"; the namespace defaults to "minecraft". */
public final class class_2960 implements java.lang.Comparable<net.minecraft.class_2960> {
    private final String namespace;
    private final String path;
    private class_2960(String namespace, String path) { this.namespace = namespace; this.path = path; }

    /** Null when the text is no valid id. */
    public static net.minecraft.class_2960 method_12829(java.lang.String a0) {
        int colon = a0.indexOf(':');
        return colon < 0 ? make("minecraft", a0) : make(a0.substring(0, colon), a0.substring(colon + 1));
    }
    /**
     * The game throws its own InvalidIdentifierException here and in method_60654, and that is not
     * an IllegalArgumentException, so a catch written against this stub would miss it.
     */
    public static net.minecraft.class_2960 method_60655(java.lang.String a0, java.lang.String a1) {
        class_2960 id = make(a0, a1);
        if (id == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace or [a-z0-9/._-] character in path of location: " + a0 + ":" + a1);
        return id;
    }
    public static net.minecraft.class_2960 method_60654(java.lang.String a0) {
        class_2960 id = method_12829(a0);
        if (id == null) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace or [a-z0-9/._-] character in path of location: " + a0);
        return id;
    }
    public static net.minecraft.class_2960 method_60656(java.lang.String a0) { return method_60655("minecraft", a0); }
    public java.lang.String method_12832() { return path; }
    public java.lang.String method_12836() { return namespace; }

    private static class_2960 make(String namespace, String path) {
        if (namespace.isEmpty()) namespace = "minecraft";
        for (char c : namespace.toCharArray()) if (!(c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return null;
        for (char c : path.toCharArray()) if (!(c == '_' || c == '-' || c == '.' || c == '/' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) return null;
        return new class_2960(namespace, path);
    }
    /** By path, then namespace. */
    @Override public int compareTo(net.minecraft.class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
    @Override public boolean equals(Object o) { return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
