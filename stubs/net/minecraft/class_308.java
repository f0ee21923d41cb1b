// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_308 {
    public class_308() {}
    /**
     * Does nothing here, where the game sets the shader's light directions for the given lighting
     * type.
     */
    public void method_71034(net.minecraft.class_308.class_11274 a0) {}
    public static enum class_11274 {
        field_60027;
    }
}
