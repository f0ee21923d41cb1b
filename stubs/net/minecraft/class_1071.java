// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The skin provider: a profile's skin is the default one for its id (the stand-in's profiles carry no textures). */
public class class_1071 {
    public class_1071() {}
    /** A profile without textures has none to fetch. */
    public java.util.concurrent.CompletableFuture<java.util.Optional<net.minecraft.class_8685>> method_52863(com.mojang.authlib.GameProfile a0) {
        return java.util.concurrent.CompletableFuture.completedFuture(java.util.Optional.empty());
    }
    public java.util.function.Supplier<net.minecraft.class_8685> method_73544(com.mojang.authlib.GameProfile a0, boolean a1) {
        net.minecraft.class_8685 skin = class_1068.method_4648(a0.id());
        return () -> skin;
    }
}
