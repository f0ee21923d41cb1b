// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1071 {
    public class_1071() {}
    public java.util.concurrent.CompletableFuture<java.util.Optional<net.minecraft.class_8685>> method_52863(com.mojang.authlib.GameProfile a0) { return null; }
    public java.util.function.Supplier<net.minecraft.class_8685> method_73544(com.mojang.authlib.GameProfile a0, boolean a1) { return null; }
}
