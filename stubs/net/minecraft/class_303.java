// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A line in the chat: the tick it was added, its text, the message's signature and its mark. */
public class class_303 {
    private final int tick;
    private final class_2561 content;
    private final class_7469 signature;
    private final class_7591 indicator;
    public class_303(int a0, net.minecraft.class_2561 a1, net.minecraft.class_7469 a2, net.minecraft.class_7591 a3) { tick = a0; content = a1; signature = a2; indicator = a3; }
    public net.minecraft.class_2561 comp_893() { return content; }
    public int comp_892() { return tick; }
    public net.minecraft.class_7469 comp_915() { return signature; }
    public net.minecraft.class_7591 comp_894() { return indicator; }
}
