// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The connect screen's start: the stand-in's servers all play the flat world. */
public class class_412 {
    public class_412() {}
    /** Connects to the server: joins the flat world as that server, whose join packet the client then handles. */
    public static void method_36877(net.minecraft.class_437 a0, net.minecraft.class_310 a1, net.minecraft.class_639 a2, net.minecraft.class_642 a3, boolean a4, net.minecraft.class_9112 a5) {
        // Joins at once, with no network; the game first opens a connecting screen and connects in
        // the background.
        standin.host.Host.input("join");
        a1.integratedServer = null;
        a1.server = a3;
        a1.method_1562().method_11120(new class_2678());
        standin.host.Host.print("connected to " + a2.method_2952() + ":" + a2.method_2954());
    }
}
