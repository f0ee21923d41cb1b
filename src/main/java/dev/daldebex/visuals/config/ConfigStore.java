/*
 * Keeps one VisualConfig in memory and mirrors it to JSON files. load reads config.json at start;
 * edits call dirty, and tick writes them back once a second has passed with no new change.
 * Profile, import and local-library operations save at once through commit. Every path that turns
 * text into a config runs LegacyProfileFormat.migrate, Gson binding and normalize, so the rest of
 * the mod always gets every module and widget, with values of the right kind. Quick-look changes
 * keep one JSON snapshot for undoQuick, and replace drops it whenever the whole config is swapped.
 */
package dev.daldebex.visuals.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import dev.daldebex.visuals.config.VisualConfig.HudState;
import dev.daldebex.visuals.config.VisualConfig.ModuleState;
import dev.daldebex.visuals.hud.ExperienceThemes;
import dev.daldebex.visuals.imported.ToolAppearance;
import dev.daldebex.visuals.modules.ModuleSpec;
import dev.daldebex.visuals.modules.Modules;
import dev.daldebex.visuals.modules.Setting;
import dev.daldebex.visuals.modules.SkyScenes;
import dev.daldebex.visuals.modules.motion.LandingDesigns;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Owns the active config and its files under the mod's config folder: config.json is the active
 * profile (MenuThemes reads it before the store exists), profiles/ holds the other profiles,
 * profile.txt names the active one, local/ holds the local config library and exports/ the files
 * exported from it.
 */
public final class ConfigStore {
	/**
	 * One Gson for every read and write. HTML escaping is off, so characters such as < or = in
	 * text values are written as they are.
	 */
	public static final Gson JSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	private static final String NOT_CONFIG = "This is not a Visuals config.";
	/**
	 * Suffix of every file in local/ and exports/. localConfigs strips it to get the names shown.
	 */
	private static final String LOCAL = ".visual.json";
	/**
	 * 1 MiB. read, importLocalFile and every profile load check the file size against this before
	 * reading the file, so an oversized file is refused without being loaded.
	 */
	private static final long MAX_BYTES = 1_048_576L;
	/**
	 * tick saves once no change has come for this long, so a dragged slider is written once.
	 */
	private static final long SAVE_DELAY = 1_000_000_000L;

	private final Path root;
	public VisualConfig current = new VisualConfig();
	/**
	 * Text about the last operation. Every public operation overwrites it, whether it worked or
	 * failed.
	 */
	public String message = "";
	public String activeProfile = "Default";
	/**
	 * pending and changedAt drive the delayed save: dirty sets both, and tick reads them.
	 */
	private boolean pending;
	private long changedAt;
	/**
	 * The config as JSON before the last preset, bulk colour or intensity change; null when there
	 * is nothing to undo.
	 */
	private String undo;

	public ConfigStore(Path root) { this.root = root; }

	public Path root() { return root; }

	/**
	 * A missing file keeps the defaults. A file that cannot be read also keeps the defaults, and is
	 * copied to config.broken.json so the next save does not lose it.
	 */
	public void load() {
		// checkName strips the text, so a trailing newline in profile.txt is accepted. A missing
		// file or an invalid name both land in the catch.
		try { activeProfile = checkName(Files.readString(root.resolve("profile.txt"))); }
		catch (Exception ignored) {
			// No valid name saved: the profile keeps the name "Default".
		}
		Path file = root.resolve("config.json");
		// With no config.json, the defaults stay and message is left unchanged.
		if (!Files.exists(file)) return;
		try {
			current = read(file);
			message = "Loaded " + activeProfile;
		} catch (Exception e) {
			message = "Config could not be read, defaults are used: " + e.getMessage();
			// Keeping the unreadable file is best effort: if the copy fails too, load still
			// finishes with the defaults.
			try { Files.copy(file, root.resolve("config.broken.json"), StandardCopyOption.REPLACE_EXISTING); } catch (IOException ignored) {}
		}
	}

	/**
	 * Writes config.json and profile.txt. On failure message tells why and false comes back.
	 */
	public boolean save() {
		// Cleared before the write, so a failed save is not retried on every tick. Only the next
		// dirty call arms the save again.
		pending = false;
		try { commit(); return true; }
		catch (IOException e) { message = "Config could not be saved: " + e.getMessage(); return false; }
	}

	/**
	 * Every call moves changedAt forward, so a steady stream of changes keeps putting the save
	 * off.
	 */
	public void dirty() { pending = true; changedAt = System.nanoTime(); }

	/**
	 * Example: changes at 0 s and 0.6 s give the first save on the first tick at or after 1.6 s.
	 * Comparing a difference of nanoTime values stays correct even if the counter wraps.
	 */
	public void tick() { if (pending && System.nanoTime() - changedAt >= SAVE_DELAY) save(); }

	/**
	 * Reads JSON in either the current or the legacy single-letter format, then repairs it.
	 */
	public static VisualConfig parse(String json) { return read(JsonParser.parseString(json).getAsJsonObject()); }

	private static VisualConfig read(JsonObject json) {
		// The legacy format is migrated before Gson binds the fields, so old keys reach the right
		// fields.
		VisualConfig c = JSON.fromJson(LegacyProfileFormat.migrate(json), VisualConfig.class);
		normalize(c);
		return c;
	}

	/**
	 * Gson replaces the whole modules and widgets maps, so this puts back every module of
	 * Modules.ALL and every widget, drops unknown ids and resets values of the wrong kind. Retired
	 * XP theme, sky scene and landing design names are mapped first, so they are not reset to the
	 * default choice. Values without a setting are kept.
	 */
	public static void normalize(VisualConfig c) {
		// A LinkedHashMap keeps the order of Modules.ALL. Only ids of Modules.ALL are copied,
		// which is how unknown ids are dropped.
		Map<String, ModuleState> modules = new LinkedHashMap<>();
		for (ModuleSpec spec : Modules.ALL) {
			// c.modules is null when the JSON had no modules key. Every module then starts from
			// its defaults.
			ModuleState state = c.modules == null ? null : c.modules.get(spec.id());
			if (state == null) state = new ModuleState(spec);
			if (state.values == null) state.values = new LinkedHashMap<>();
			// These migrations run before valid, so a renamed choice is checked against the
			// current choices instead of falling back to the initial value.
			if (spec.id().equals("xp") && state.values.get("theme") instanceof String theme) state.values.put("theme", ExperienceThemes.migrate(theme));
			if (spec.id().equals("cinematicsky") && state.values.get("preset") instanceof String preset) state.values.put("preset", SkyScenes.migrate(preset));
			if (spec.id().equals("jumpcircles") && state.values.get("style") instanceof String style) state.values.put("style", LandingDesigns.migrate(style));
			// Copies shared texture values to the per-kind keys before the defaults fill them.
			if (spec.id().equals("custompickaxes")) ToolAppearance.migrate(state);
			// Only keys that have a Setting are rewritten. Any other key in values stays as it
			// was.
			for (Setting setting : spec.settings()) state.values.put(setting.key(), valid(setting, state.values.get(setting.key())));
			modules.put(spec.id(), state);
		}
		c.modules = modules;
		Map<String, HudState> widgets = new LinkedHashMap<>();
		// The key set comes from a new config's defaults. A saved widget replaces the default as a
		// whole, without checks, and widget ids not in the defaults are dropped.
		for (var entry : new VisualConfig().widgets.entrySet()) {
			HudState saved = c.widgets == null ? null : c.widgets.get(entry.getKey());
			widgets.put(entry.getKey(), saved == null ? entry.getValue() : saved);
		}
		c.widgets = widgets;
		// Runs last, so QuickLooks works on a modules map that is already complete.
		QuickLooks.normalize(c);
	}

	/**
	 * Numbers are clamped to the setting's range; any other value of the wrong kind, or a choice
	 * not offered, gives the setting's initial value.
	 */
	private static Object valid(Setting setting, Object value) {
		return switch (setting.kind()) {
			case BOOLEAN -> value instanceof Boolean ? value : setting.initial();
			// The result is always a Double: an Integer 5 becomes 5.0. Example: with a range of 0
			// to 1, a saved 3 becomes 1.0.
			case NUMBER -> value instanceof Number n ? (Object) Math.clamp(n.doubleValue(), setting.min(), setting.max()) : setting.initial();
			// The value must equal one of the choices exactly, including case.
			case CHOICE -> value instanceof String && setting.choices().contains(value) ? value : setting.initial();
			case COLOR -> value instanceof String text && QuickLooks.validColor(text) ? value : setting.initial();
			case TEXT, KEY -> value instanceof String ? value : setting.initial();
		};
	}

	// Profiles: config.json holds the active one, profiles/<name>.json each of the others.

	/**
	 * The active profile and every stored one, sorted by name.
	 */
	public List<String> profiles() {
		// The active profile is listed from its name, because its settings live in config.json and
		// not in profiles/.
		List<String> names = new ArrayList<>(List.of(activeProfile));
		try (Stream<Path> files = Files.list(root.resolve("profiles"))) {
			// Removes the 5-character ".json" suffix. The names found here are not checked against
			// checkName.
			files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".json")).map(n -> n.substring(0, n.length() - 5)).forEach(names::add);
		} catch (IOException ignored) {
			// No profiles folder yet: only the active profile exists.
		}
		// The sort ignores case, so the active profile can appear anywhere in the list.
		names.sort(String.CASE_INSENSITIVE_ORDER);
		return names;
	}

	/**
	 * Stores the active profile in profiles/ and makes the chosen one active.
	 */
	public void select(String name) throws IOException {
		// The comparison is case-sensitive, and it runs before any file is read.
		if (name.equals(activeProfile)) { message = name + " is already active"; return; }
		Path next = profile(name);
		// The target is read first, so a missing, oversized or unreadable profile throws before
		// anything is written.
		VisualConfig loaded = read(next);
		// The outgoing settings are saved under profiles/ before they are replaced in memory.
		write(profile(activeProfile), JSON.toJson(current));
		replace(loaded);
		activeProfile = name;
		commit();
		// Deleted last: once commit has run, config.json holds this profile, and a copy in
		// profiles/ would list it twice.
		Files.delete(next);
		message = "Switched to " + name;
	}

	/**
	 * The current settings go on under the new name; the old profile keeps a copy.
	 */
	public void duplicate(String name) throws IOException {
		// newProfile refuses any name that matches an existing profile, ignoring case, including
		// the active one.
		name = newProfile(name);
		// The old name keeps a copy in profiles/, while current, unchanged, continues under the
		// new name.
		write(profile(activeProfile), JSON.toJson(current));
		activeProfile = name;
		commit();
		message = "Created profile " + name;
	}

	public void rename(String name) throws IOException {
		// Stripped first, so " Default " counts as the active name and nothing happens. A change
		// of case only, such as "default", is refused by newProfile.
		name = checkName(name);
		if (name.equals(activeProfile)) return;
		name = newProfile(name);
		activeProfile = name;
		commit();
		message = "Renamed profile to " + name;
	}

	/**
	 * Deletes the active profile and switches to the first other one. The last profile cannot be
	 * deleted.
	 */
	public void delete() throws IOException {
		// profiles() is sorted ignoring case, so next is the alphabetically first other profile.
		// The deleted profile's settings are not written anywhere.
		List<String> others = new ArrayList<>(profiles());
		others.remove(activeProfile);
		if (others.isEmpty()) throw new IllegalStateException("The only profile cannot be deleted.");
		String deleted = activeProfile, next = others.getFirst();
		replace(read(profile(next)));
		activeProfile = next;
		commit();
		Files.delete(profile(next));
		message = "Deleted " + deleted + "; now using " + next;
	}

	/**
	 * The full config as JSON, to paste back with importText.
	 */
	public String exportText() { return JSON.toJson(current); }

	/**
	 * Replaces the active profile's settings with pasted text; text that is not a config changes
	 * nothing.
	 */
	public void importText(String text) throws IOException {
		// shared throws IllegalArgumentException before replace, so text that is not a config
		// leaves current and the files untouched.
		replace(shared(text));
		commit();
		message = "Config pasted into " + activeProfile;
	}

	public void resetModule(String id) {
		// Does not touch undo, and it saves through the delayed tick rather than at once.
		current.modules.put(id, new ModuleState(Modules.get(id)));
		dirty();
		message = "Reset " + Modules.get(id).name();
	}

	/**
	 * Every module gets the defaults of a new config; look, GUI and HUD placement stay.
	 */
	public void resetAll() {
		// Only modules is replaced, so lookMode, lookScope, lookPalette and widgets keep their
		// values.
		current.modules = new VisualConfig().modules;
		dirty();
		message = "Visuals reset";
	}

	// Quick looks: each change first keeps the config as JSON for undoQuick.

	public void loadQuickPreset(String name) {
		// The snapshot is taken before the change, so undoQuick restores the state from before
		// this preset.
		String before = JSON.toJson(current);
		QuickLooks.configurePreset(current, name);
		changed(before, "Loaded " + name);
	}

	/**
	 * Colours the modules of current.lookScope, with the secondary colour only in Gradient mode.
	 */
	public void applyQuickColors(String primary, String secondary) {
		String before = JSON.toJson(current);
		int count = QuickLooks.colors(current, primary, secondary, "Gradient".equals(current.lookMode), current.lookScope);
		changed(before, "Coloured " + count + " effects");
	}

	public void quickIntensity(String level) {
		String before = JSON.toJson(current);
		int count = QuickLooks.intensity(current, level, current.lookScope);
		changed(before, level + " intensity on " + count + " effects");
	}

	/**
	 * Applies the next palette of QuickLooks.PALETTES, after the last one the first.
	 */
	public void cycleQuickPalette() {
		// The modulo wraps around: with 5 palettes, index 4 leads to 0.
		int next = (current.lookPalette + 1) % QuickLooks.PALETTES.size();
		QuickLooks.Palette palette = QuickLooks.PALETTES.get(next);
		applyQuickColors(palette.primary(), palette.secondary());
		// Set after applyQuickColors, so the undo snapshot still holds the old palette index.
		current.lookPalette = next;
		// Prefixes the text that applyQuickColors has just put into message.
		message = palette.name() + ": " + message;
	}

	public boolean canUndoQuick() { return undo != null; }

	/**
	 * Only the last change can be undone.
	 */
	public void undoQuick() {
		if (undo == null) { message = "Nothing to undo"; return; }
		// parse runs normalize again, so the restored config is repaired like one loaded from
		// disk.
		current = parse(undo);
		// Cleared at once, so a second undoQuick does nothing: only one step is kept.
		undo = null;
		dirty();
		message = "Last change undone";
	}

	private void changed(String before, String text) {
		// A new change overwrites the earlier snapshot.
		undo = before;
		dirty();
		message = text;
	}

	// Local configs: local/<name>.visual.json holds a whole config, or {"module": id, "state": ...}
	// for one module.

	public List<String> localConfigs() throws IOException {
		// A missing folder gives an empty list instead of an exception from Files.list.
		if (!Files.isDirectory(root.resolve("local"))) return List.of();
		try (Stream<Path> files = Files.list(root.resolve("local"))) {
			// Files.list is lazy, so the try closes the directory stream. toList returns an
			// unmodifiable list.
			return files.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(LOCAL))
				.map(n -> n.substring(0, n.length() - LOCAL.length())).sorted(String.CASE_INSENSITIVE_ORDER).toList();
		}
	}

	/**
	 * "" for a whole config, else the id of the module it was saved for.
	 */
	public String localModule(String name) throws IOException {
		// localJson validates the text first, so a module file here always names a module of
		// Modules.ALL.
		JsonObject json = localJson(Files.readString(existing(name)));
		return json.has("module") ? json.get("module").getAsString() : "";
	}

	/**
	 * An empty moduleId saves the whole config, else only that module's state.
	 */
	public void saveLocal(String name, boolean overwrite, String moduleId) throws IOException {
		Path file = local(name);
		// The check only runs when overwrite is false. The name is stripped in the message to
		// match the file name that checkName produced.
		if (!overwrite && Files.exists(file)) throw new IllegalArgumentException("A local config named " + name.strip() + " already exists.");
		String text;
		if (moduleId.isEmpty()) text = JSON.toJson(current);
		else {
			JsonObject json = new JsonObject();
			json.addProperty("module", moduleId);
			json.add("state", JSON.toJsonTree(current.module(moduleId)));
			text = JSON.toJson(json);
		}
		write(file, text);
		message = "Saved " + name.strip();
	}

	/**
	 * A module config replaces only that module; a whole config replaces all settings.
	 */
	public void loadLocal(String name) throws IOException {
		JsonObject json = localJson(Files.readString(existing(name)));
		if (json.has("module")) {
			// Only the named entry is replaced. normalize then fills in missing values and clamps
			// the rest. localJson has already refused ids that are not in Modules.ALL.
			current.modules.put(json.get("module").getAsString(), JSON.fromJson(json.get("state"), ModuleState.class));
			normalize(current);
		} else replace(read(json));
		// Saved later through tick, not written at once.
		dirty();
		message = "Loaded " + name.strip();
	}

	public void deleteLocal(String name) throws IOException {
		// existing throws IllegalArgumentException when the file is missing, so the delete always
		// has a file to remove.
		Files.delete(existing(name));
		message = "Deleted " + name.strip();
	}

	public String exportLocal(String name) throws IOException {
		return Files.readString(existing(name));
	}

	/**
	 * Copies the config to exports/<name>.visual.json, replacing an earlier export.
	 */
	public Path exportLocalFile(String name) throws IOException {
		// The export keeps the .visual.json file name of the source.
		Path source = existing(name), target = root.resolve("exports").resolve(source.getFileName());
		Files.createDirectories(target.getParent());
		Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
		message = "Exported " + target.getFileName();
		return target;
	}

	/**
	 * Adds pasted text under a new name; text that is not a config is refused.
	 */
	public void importLocal(String name, String json) throws IOException {
		Path file = local(name);
		// Import never overwrites, unlike saveLocal with overwrite set.
		if (Files.exists(file)) throw new IllegalArgumentException("A local config named " + name.strip() + " already exists.");
		// Called only to validate. Its result is not used, and it throws IllegalArgumentException
		// for text that is not a config.
		localJson(json);
		// The text is stored exactly as pasted. It is migrated and normalized only when it is
		// loaded.
		write(file, json);
		message = "Imported " + name.strip();
	}

	public void importLocalFile(String name, Path file) throws IOException {
		// The size is checked before reading, so an oversized file is never read into memory.
		if (Files.size(file) > MAX_BYTES) throw new IllegalArgumentException("Config exceeds 1 MB");
		importLocal(name, Files.readString(file));
	}

	/**
	 * Checks a local config: a known module with a state object, or a whole config in either
	 * format.
	 */
	private static JsonObject localJson(String text) {
		JsonObject json = object(text);
		// A whole config is fully parsed by shared only to validate it; the parsed result is
		// discarded.
		if (!json.has("module")) { shared(text); return json; }
		// The module value must be a JSON primitive naming an id of Modules.ALL. An array or an
		// object fails here instead of throwing from getAsString.
		boolean known = json.get("module").isJsonPrimitive() && Modules.ALL.stream().anyMatch(spec -> spec.id().equals(json.get("module").getAsString()));
		// json.get returns null for a missing state, and null fails the instanceof check, so a
		// missing state is refused.
		if (!known || !(json.get("state") instanceof JsonObject state)) throw new IllegalArgumentException(NOT_CONFIG);
		try { JSON.fromJson(state, ModuleState.class); } catch (JsonParseException e) { throw new IllegalArgumentException(NOT_CONFIG); }
		return json;
	}

	/**
	 * Shared text must be a JSON object with a modules map once migrated.
	 */
	private static VisualConfig shared(String text) {
		JsonObject json = LegacyProfileFormat.migrate(object(text));
		// A missing modules key, or one that is not an object, is refused here, although normalize
		// could fill one in.
		if (!(json.get("modules") instanceof JsonObject)) throw new IllegalArgumentException(NOT_CONFIG);
		try { return read(json); } catch (JsonParseException e) { throw new IllegalArgumentException(NOT_CONFIG); }
	}

	private static JsonObject object(String text) {
		// Turns a syntax error, and a valid JSON value that is not an object, into the same
		// NOT_CONFIG message.
		try { return JsonParser.parseString(text).getAsJsonObject(); }
		catch (RuntimeException e) { throw new IllegalArgumentException(NOT_CONFIG); }
	}

	// Files

	private void replace(VisualConfig next) {
		current = next;
		// A snapshot of a different config would undo across the swap, so it is dropped.
		undo = null;
	}

	private void commit() throws IOException {
		// config.json is written before profile.txt.
		write(root.resolve("config.json"), JSON.toJson(current));
		write(root.resolve("profile.txt"), activeProfile);
	}

	private static VisualConfig read(Path file) throws IOException {
		if (Files.size(file) > MAX_BYTES) throw new IOException("Config exceeds 1 MB");
		return parse(Files.readString(file));
	}

	/**
	 * Writes to a temporary file first, so a failed write never leaves half a file.
	 */
	private static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		// The temporary file is created in the target's folder, so the move is a rename within one
		// file system.
		Path temporary = Files.createTempFile(file.getParent(), "config-", ".tmp");
		try {
			Files.writeString(temporary, text, StandardCharsets.UTF_8);
			try { Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
			catch (AtomicMoveNotSupportedException unsupported) { Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING); }
		} finally { Files.deleteIfExists(temporary); }
	}

	/**
	 * checkName allows no dots or slashes, so the path always stays inside profiles/. An invalid
	 * name throws before any file is touched.
	 */
	private Path profile(String name) { return root.resolve("profiles").resolve(checkName(name) + ".json"); }

	private String newProfile(String name) {
		String clean = checkName(name);
		// Checks against every listed profile, ignoring case, so "work" and "Work" cannot both
		// exist.
		if (profiles().stream().anyMatch(clean::equalsIgnoreCase)) throw new IllegalArgumentException("A profile named " + clean + " already exists.");
		return clean;
	}

	private Path local(String name) { return root.resolve("local").resolve(checkName(name) + LOCAL); }

	private Path existing(String name) {
		Path file = local(name);
		if (!Files.exists(file)) throw new IllegalArgumentException("No local config named " + name.strip() + ".");
		return file;
	}

	/**
	 * Names become file names, so only letters, digits, spaces, - and _ are allowed.
	 */
	private static String checkName(String name) {
		String clean = name.strip();
		// Example: " My Look " becomes "My Look". A name of 49 characters, or one containing ".",
		// is refused.
		if (!clean.matches("[A-Za-z0-9 _-]{1,48}")) throw new IllegalArgumentException("Use 1 to 48 letters, digits, spaces, - or _ for the name.");
		return clean;
	}
}
