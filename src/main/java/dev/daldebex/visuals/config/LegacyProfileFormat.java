/*
 * migrate converts a root that uses single-letter keys into the named layout by copying each
 * mapped key. It then renames the fields inside every object entry of modules and widgets.
 */
package dev.daldebex.visuals.config;

import com.google.gson.JsonObject;

import java.util.List;

/** One-way migration from profiles saved with short single-letter keys to the named keys. */
final class LegacyProfileFormat {
	static JsonObject migrate(JsonObject root) {
		// A root that has modules, lacks F, or lacks an object under A is returned unchanged, so
		// running migrate twice is harmless.
		if (root.has("modules") || !root.has("A") || !root.has("F") || !root.get("A").isJsonObject()) return root;
		JsonObject out = rename(root, new String[] {"m","accent","o","autumnRendererRevision","T","blur","n","glassOpacity","h","guiScale","b","lookMode","Y","lookPalette","k","lookPrimary","H","lookScope","O","lookSecondary","A","modules","d","popupX","q","popupY","F","schema","w","secondary","z","skyRendererRevision","S","studioX","I","studioY","x","theme","Q","themeEffects","C","widgets","G","worldGui"});
		for (String group : new String[] {"modules", "widgets"}) {
			if (!out.has(group) || !out.get(group).isJsonObject()) continue;
			JsonObject entries = out.getAsJsonObject(group);
			for (String id : List.copyOf(entries.keySet())) if (entries.get(id).isJsonObject()) entries.add(id, rename(entries.getAsJsonObject(id), group.equals("modules")
				? new String[] {"J","enabled","x","favorite","Y","values"}
				: new String[] {"e","accent","x","blur","X","enabled","R","glass","w","hidden","I","icons","q","locked","h","mouseButtons","c","opacity","g","row","K","scale","A","x","F","y"}));
		}
		return out;
	}

	private static JsonObject rename(JsonObject source, String[] names) {
		JsonObject out = new JsonObject();
		// names is read in pairs of old and new key; keys not listed are dropped, so a module
		// entry {"J":true,"Z":1} becomes {"enabled":true}.
		for (int i = 0; i < names.length; i += 2) if (source.has(names[i])) out.add(names[i + 1], source.get(names[i]));
		return out;
	}

	private LegacyProfileFormat() {}
}
