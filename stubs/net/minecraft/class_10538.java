// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Where downloaded skins become textures. */
public class class_10538 {
    public class_10538() {}
    /** Registers the skin image as the key's texture with the texture manager on the client thread; completes with the key. */
    public java.util.concurrent.CompletableFuture<net.minecraft.class_12079.class_12081> method_65860(net.minecraft.class_12079.class_12081 a0, net.minecraft.class_1011 a1) {
        class_310 client = class_310.method_1551();
        return java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            client.method_1531().method_4616(a0.comp_3627(), new class_1043(() -> "Skin " + a0.comp_3627(), a1));
            return a0;
        }, client::execute);
    }
}
