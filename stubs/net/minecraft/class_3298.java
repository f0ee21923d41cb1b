// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** One found resource: opens its bytes. */
public class class_3298 {
    /** Opens the resource's bytes. */
    public interface Opener { java.io.InputStream open() throws java.io.IOException; }
    private final Opener opener;
    public class_3298(Opener opener) { this.opener = opener; }
    public java.io.InputStream method_14482() throws java.io.IOException { return opener.open(); }
}
