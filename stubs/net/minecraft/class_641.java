// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_641 {
    /** The saved servers (servers.dat), kept in memory for the run. */
    private static final java.util.List<class_642> SAVED = new java.util.ArrayList<>();
    public class_641() {}
    public int method_2984() { return SAVED.size(); }
    public net.minecraft.class_642 method_2982(int a0) { return SAVED.get(a0); }
    public void method_2985(int a0, int a1) { java.util.Collections.swap(SAVED, a0, a1); }
    /** Removes the server from the saved ones. */
    public void remove(class_642 server) { SAVED.remove(server); }
    /**
     * Ignores the hidden flag, unlike Minecraft, which keeps hidden servers apart from the listed
     * ones.
     */
    public void method_2988(net.minecraft.class_642 a0, boolean a1) { SAVED.add(a0); }
}
