// Stand-in for Fabric Loader (not shipped): a fixed set of "loaded" mods, config dir from fabric.configDir.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private final Map<String, ModContainer> mods = new LinkedHashMap<>();

	private FabricLoader() {
		// Only these four ids ever count as loaded, whatever is on the classpath, and every
		// version but this mod's is fixed; Fabric Loader lists every mod it discovers.
		JsonObject json = readModJson();
		String version = json != null && json.has("version") ? json.get("version").getAsString() : "unknown";
		String name = json != null && json.has("name") ? json.get("name").getAsString() : "visualbyaxolbtc";
		add("visualbyaxolbtc", name, version);
		add("minecraft", "Minecraft", "1.21.11");
		add("fabricloader", "Fabric Loader", "stand-in");
		add("fabric-api", "Fabric API", "stand-in");
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public boolean isModLoaded(String id) {
		return mods.containsKey(id);
	}

	public Optional<ModContainer> getModContainer(String id) {
		return Optional.ofNullable(mods.get(id));
	}

	public Collection<ModContainer> getAllMods() {
		return Collections.unmodifiableCollection(mods.values());
	}

	public boolean isDevelopmentEnvironment() {
		return Boolean.getBoolean("fabric.development");
	}

	public Path getConfigDir() {
		Path dir = Path.of(System.getProperty("fabric.configDir", "run/config"));
		try {
			// A failure to create the directory is swallowed here; Fabric Loader throws instead.
			Files.createDirectories(dir);
		} catch (IOException ignored) {
		}
		return dir;
	}

	private void add(String id, String name, String version) {
		Version v = () -> version;
		ModMetadata metadata = new ModMetadata() {
			@Override public String getName() { return name; }
			@Override public Version getVersion() { return v; }
		};
		mods.put(id, () -> metadata);
	}

	private static JsonObject readModJson() {
		try (InputStream in = FabricLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
			if (in == null) return null;
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(reader).getAsJsonObject();
			}
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
