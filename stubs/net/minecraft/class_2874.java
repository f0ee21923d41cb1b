// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2874 {
    public class_2874() {}
    public double comp_646() { return 0.0D; }
}
