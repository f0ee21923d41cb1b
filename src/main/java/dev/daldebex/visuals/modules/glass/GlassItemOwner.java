/*
 * Lets an object hold and report an integer glass owner id.
 */
package dev.daldebex.visuals.modules.glass;

public interface GlassItemOwner {
    void visuals$glassOwner(int owner);

    int visuals$glassOwner();
}
