// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A typed character: code point and modifiers. */
public record class_11905(int codePoint, int modifiers) {
    public class_11905() { this(0, 0); }
    public String method_74226() { return Character.toString(codePoint); }
    /**
     * Accepts the section sign, which the game's check rejects.
     */
    public boolean method_74227() { return Character.isValidCodePoint(codePoint) && !Character.isISOControl(codePoint); }
}
