// Stand-in for Mojang authlib (not shipped): a player's id and name, and the signed properties a
// fetched profile carries (the "textures" property, base64 JSON, is what the skin provider reads).
package com.mojang.authlib;

import java.util.Map;
import java.util.UUID;

/**
 * Properties here are plain strings, with no signatures, where authlib holds a PropertyMap of
 * signed Property values.
 */
public record GameProfile(UUID id, String name, Map<String, String> properties) {
	public GameProfile(UUID id, String name) {
		this(id, name, Map.of());
	}
}
