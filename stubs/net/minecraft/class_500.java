// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_500 extends net.minecraft.class_437 {
    public class_500() {}
    private class_641 servers;
    public class_500(net.minecraft.class_437 a0) { field_3049 = a0; }
    /** Made once, as the game's first init does: the saved servers and the list showing them. */
    @Override protected void method_25426() {
        if (field_3043 == null) { servers = new class_641(); field_3043 = new class_4267(this); field_3043.method_20125(servers); }
        method_37063(field_3043);
    }
    public net.minecraft.class_437 field_3049;
    public void method_16014(double a0, double a1) {}
    public net.minecraft.class_4267 field_3043;
    public net.minecraft.class_641 method_2529() { return servers; }
}
