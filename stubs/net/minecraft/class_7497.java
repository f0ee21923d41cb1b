// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/**
 * The client's API services; comp_837 is the session service, which fetches a profile with its
 * textures from the session server: the stand-in's address is the system property
 * standin.sessionserver (standin.profiles.ProfileService serves it on 127.0.0.1). With none set,
 * no session server answers and a fetch finds no profile, as offline.
 */
public class class_7497 {
    private final com.mojang.authlib.minecraft.MinecraftSessionService sessions = (id, secure) -> {
        String base = System.getProperty("standin.sessionserver");
        if (base == null) return null;
        try {
            // The secure flag is ignored and property signatures are not kept; authlib asks for
            // signed properties when the flag is set and keeps each signature.
            var response = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(
                    java.net.URI.create(base + "/session/minecraft/profile/" + id.toString().replace("-", ""))).build(),
                    java.net.http.HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) return null;
            var json = com.google.gson.JsonParser.parseString(response.body()).getAsJsonObject();
            java.util.Map<String, String> properties = new java.util.LinkedHashMap<>();
            if (json.has("properties")) for (var property : json.getAsJsonArray("properties"))
                properties.put(property.getAsJsonObject().get("name").getAsString(), property.getAsJsonObject().get("value").getAsString());
            return new com.mojang.authlib.yggdrasil.ProfileResult(new com.mojang.authlib.GameProfile(id, json.get("name").getAsString(), properties));
        } catch (java.io.IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    };
    public class_7497() {}
    public com.mojang.authlib.minecraft.MinecraftSessionService comp_837() { return sessions; }
}
