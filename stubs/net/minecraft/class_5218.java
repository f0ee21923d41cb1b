// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A place inside a world's save folder; field_24188 is the folder itself. */
public class class_5218 {
    final String relative;

    private class_5218(String relative) { this.relative = relative; }
    public static net.minecraft.class_5218 field_24188 = new class_5218(".");
}
