// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The skin provider: a profile's skin comes from its "textures" property, downloaded and registered
 * as a texture (class_10538) on the client thread; a profile without one has the default skin for its id.
 */
public class class_1071 {
    private final class_10538 downloads = new class_10538();
    public class_1071() {}
    /** The profile's own skin, or none when its textures name no skin. */
    public java.util.concurrent.CompletableFuture<java.util.Optional<net.minecraft.class_8685>> method_52863(com.mojang.authlib.GameProfile a0) {
        String textures = a0.properties().get("textures");
        if (textures == null) return java.util.concurrent.CompletableFuture.completedFuture(java.util.Optional.empty());
        var json = com.google.gson.JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(textures), java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("textures");
        if (json == null || !json.has("SKIN")) return java.util.concurrent.CompletableFuture.completedFuture(java.util.Optional.empty());
        var skin = json.getAsJsonObject("SKIN");
        String url = skin.get("url").getAsString();
        boolean slim = skin.has("metadata") && "slim".equals(skin.getAsJsonObject("metadata").get("model").getAsString());
        // Each call downloads the image again, as nothing is cached here, unlike Minecraft, which
        // keeps loaded skins in a cache.
        class_2960 id = class_2960.method_60656("skins/" + Integer.toHexString(url.hashCode()));
        class_310 client = class_310.method_1551();
        return java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            try (java.io.InputStream in = java.net.URI.create(url).toURL().openStream()) {
                return class_1011.method_4309(in);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }).thenCompose(image -> downloads.method_65860(new class_12079.class_10726(id, id), image))
                .thenApply(key -> java.util.Optional.of(new class_8685(key, null, null, slim ? class_7920.field_41122 : class_7920.field_41123, true)));
    }
    public java.util.function.Supplier<net.minecraft.class_8685> method_73544(com.mojang.authlib.GameProfile a0, boolean a1) {
        net.minecraft.class_8685 skin = class_1068.method_4648(a0.id());
        return () -> skin;
    }
}
