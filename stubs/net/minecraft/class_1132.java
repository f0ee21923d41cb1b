// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The integrated server of a singleplayer world, with the world's save folder. */
public class class_1132 {
    private final java.nio.file.Path folder;

    public class_1132(java.nio.file.Path folder) { this.folder = folder; }
    public java.nio.file.Path method_27050(net.minecraft.class_5218 a0) { return folder.resolve(a0.relative); }
}
