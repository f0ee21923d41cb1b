// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11719 {
    public class_11719() {}
    public static class class_11721 {
        public class_11721() {}
        public class_11721(java.lang.Object a0) {}
        public java.lang.Object comp_4590() { return null; }
    }
}
