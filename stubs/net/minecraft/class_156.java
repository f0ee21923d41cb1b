// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_156 {
    public class_156() {}
    public static net.minecraft.class_156.class_158 method_668() { return new class_158(); }
    /** A running clock in milliseconds. */
    public static long method_658() { return System.nanoTime() / 1_000_000L; }
    public static class class_158 {
        public class_158() {}
        /**
         * Does nothing; Minecraft opens the file with the system.
         */
        public void method_672(java.io.File a0) {}
    }
}
