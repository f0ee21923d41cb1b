// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A resource reload: its reloaders run on the resources, one a step; its progress is the share that ran. */
public class class_4011 {
    private final class_3300 resources;
    private final java.util.List<class_4013> reloaders;
    private int done;
    public class_4011(class_3300 resources, java.util.Collection<class_4013> reloaders) { this.resources = resources; this.reloaders = java.util.List.copyOf(reloaders); }
    /** Stand-in step (not the game's name): runs the next reloader. */
    public void step() { if (done < reloaders.size()) reloaders.get(done++).method_14491(resources); }
    public float method_18229() { return reloaders.isEmpty() ? 1.0F : (float) done / reloaders.size(); }
    public boolean method_18787() { return done == reloaders.size(); }
}
