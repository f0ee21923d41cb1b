// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11683 {
    public class_11683() {}
    public static class class_11792 {
        public class_11792() {}
    }
}
