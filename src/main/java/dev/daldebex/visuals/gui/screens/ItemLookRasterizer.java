/*
 * Builds 128×128 preview images of items on the CPU. render picks a model id, loads its JSON
 * through the parent chain with loadModel, and turns it into lit, transformed quads with parse. It
 * then paints each referenced texture frame for the given time and either rasterizes the quads
 * with a depth buffer, stacks flat layer textures, or scales a single sprite into the square.
 * Parsed models, item references, decoded sprites and failed ids are kept in instance maps that
 * grow until fixed limits and are emptied together by clear.
 */
package dev.daldebex.visuals.gui.screens;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.ImportedItems;
import dev.daldebex.visuals.imported.texture.Pixels;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.slf4j.LoggerFactory;

/** Renders narrowly-modeled Minecraft item presentation into retained preview textures. */
final class ItemLookRasterizer {
	/**
	 * Bit offsets of the red, green and blue bytes in a packed ARGB int; over blends only these
	 * and works out alpha separately.
	 */
	private static final int[] RGB_SHIFTS = {16, 8, 0};
	/**
	 * Offsets of all four bytes, so mix interpolates alpha together with color.
	 */
	private static final int[] ARGB_SHIFTS = {24, 16, 8, 0};

	/** CPU-rasterized item view suitable for retained GUI upload. */
	record Result(dev.daldebex.visuals.imported.texture.Pixels pixels, boolean animated) {
	}

	/**
	 * Parsed models by source id; the whole map is emptied when a 65th entry would be added,
	 * instead of evicting a single one.
	 */
	private final Map<class_2960, Model> models = new LinkedHashMap<>();
	/**
	 * Maps an id from ImportedItems.model to the model id named in its items JSON; filled lazily
	 * by modelReference and never size-limited.
	 */
	private final Map<class_2960, class_2960> references = new HashMap<>();
	/**
	 * Decoded sprites by texture name; emptied when a 33rd would be added.
	 */
	private final Map<String, Sprite> sprites = new LinkedHashMap<>();
	/**
	 * Source ids whose model path and sprite fallback both failed, so render returns null for them
	 * at once. It stops growing at 128 entries, after which further failing ids are retried on
	 * every call.
	 */
	private final Set<String> failed = new HashSet<>();

	/**
	 * Returns null only when both the model path and the sprite fallback fail. time is in seconds
	 * and selects animation frames; the other strings are passed through to ImportedItems.paint
	 * for every texture.
	 */
	Result render(String namespace, String id, String suffix, VisualConfig.ModuleState module,
			String style, String palette, String overlay, double time) {
		class_2960 pack = ImportedItems.model(namespace, id, suffix, time);
		// Without a model from ImportedItems, the default "item/<id>" id is used; otherwise the
		// pack id is mapped through its cached items definition.
		class_2960 sourceId = pack == null ? class_2960.method_60656("item/" + id)
				: references.computeIfAbsent(pack, this::modelReference);
		String key = sourceId.toString();
		if (failed.contains(key)) return null;
		try {
			Model parsed = models.get(sourceId);
			if (parsed == null) {
				parsed = parse(loadModel(sourceId, 0));
				// Parsing happens before the size check, so a model that throws is never cached
				// and is parsed again on the next call.
				if (models.size() >= 64) models.clear();
				models.put(sourceId, parsed);
			}
			Map<String, Pixels> painted = new HashMap<>();
			boolean animated = false;
			// Paints each distinct texture once. References still starting with "#" could not be
			// resolved and are skipped, and one animated texture marks the whole result animated.
			for (String reference : parsed.textures.values()) {
				if (reference.startsWith("#") || painted.containsKey(reference)) continue;
				Sprite sprite = sprite(reference);
				animated |= sprite.animated();
				painted.put(reference, ImportedItems.paint(module, sprite.at(time), style, palette, overlay));
			}
			// 3D elements win over flat layers; a model with neither falls through to the
			// single-sprite view.
			if (!parsed.faces.isEmpty()) return new Result(raster(parsed.faces, painted), animated);
			if (!parsed.layers.isEmpty()) {
				Pixels result = new Pixels(128, 128);
				for (String reference : parsed.layers) {
					Pixels layer = painted.get(reference);
					// Layers whose texture was skipped are left out, and later layers blend over
					// earlier ones.
					if (layer != null) overlay(result, layer);
				}
				return new Result(result, animated);
			}
			return spriteFallback(id, module, style, palette, overlay, time);
		} catch (Exception firstFailure) {
			try {
				return spriteFallback(id, module, style, palette, overlay, time);
			} catch (Exception ignored) {
				// Only the first failure is logged; the fallback's own exception is dropped.
				if (failed.size() < 128) failed.add(key);
				LoggerFactory.getLogger("visualbyexampledev").debug("Item preview unavailable for {}", sourceId, firstFailure);
				return null;
			}
		}
	}

	/**
	 * Ignores the model and centers the texture at "minecraft:item/<id>" in a 128×128 square. A
	 * missing texture throws IOException, which render treats as the final failure.
	 */
	private Result spriteFallback(String id, VisualConfig.ModuleState module, String style,
			String palette, String overlay, double time) throws IOException {
		Sprite sprite = sprite("minecraft:item/" + id);
		Pixels square = new Pixels(128, 128);
		overlay(square, ImportedItems.paint(module, sprite.at(time), style, palette, overlay));
		return new Result(square, sprite.animated());
	}

	/**
	 * Reads "items/<path>.json" in the pack's namespace and returns its model.model string when
	 * that is a plain value. A missing file, other shapes or parse errors all fall back to
	 * "item/<path>" in the same namespace.
	 */
	private class_2960 modelReference(class_2960 packId) {
		try {
			JsonObject item = readJson(class_2960.method_60655(packId.method_12836(), "items/" + packId.method_12832() + ".json"));
			JsonObject definition = item.getAsJsonObject("model");
			if (definition != null && definition.has("model") && definition.get("model").isJsonPrimitive()) {
				return class_2960.method_60654(definition.get("model").getAsString());
			}
		} catch (Exception ignored) {}
		return class_2960.method_60655(packId.method_12836(), "item/" + packId.method_12832());
	}

	/**
	 * Throws IOException when the resource is absent; a JSON root that is not an object fails in
	 * getAsJsonObject instead.
	 */
	private JsonObject readJson(class_2960 resource) throws IOException {
		class_3298 found = class_310.method_1551().method_1478().method_14486(resource)
				.orElseThrow(() -> new IOException("Missing " + resource));
		try (InputStreamReader reader = new InputStreamReader(found.method_14482(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	/**
	 * Resolves "models/<path>.json" and its parents recursively, up to nine files deep (depth 0 to
	 * 8); a longer or cyclic chain throws. A parent under "builtin/" ends inheritance and returns
	 * the child unchanged.
	 */
	private JsonObject loadModel(class_2960 resource, int depth) throws IOException {
		if (depth > 8) throw new IOException("Model parent cycle");
		JsonObject own = readJson(class_2960.method_60655(resource.method_12836(), "models/" + resource.method_12832() + ".json"));
		if (!own.has("parent")) return own;
		String parent = own.get("parent").getAsString();
		if (parent.startsWith("builtin/") || parent.startsWith("minecraft:builtin/")) return own;
		// The child is applied on top of a copy of the fully merged parent. "textures" and
		// "display" are merged key by key, with child keys overriding, and every other child field
		// replaces the parent's whole value.
		JsonObject merged = loadModel(class_2960.method_60654(parent), depth + 1).deepCopy();
		for (Map.Entry<String, JsonElement> entry : own.entrySet()) {
			String field = entry.getKey();
			if ((field.equals("textures") || field.equals("display")) && merged.has(field)) {
				JsonObject target = merged.getAsJsonObject(field);
				for (Map.Entry<String, JsonElement> property : entry.getValue().getAsJsonObject().entrySet()) {
					target.add(property.getKey(), property.getValue());
				}
			} else {
				merged.add(field, entry.getValue());
			}
		}
		return merged;
	}

	/**
	 * Loads textures/<path>.png and reads animation data from the matching .png.mcmeta. The result
	 * keeps the whole sheet plus frame size, frame order and per-frame ticks; at cuts out frames
	 * on demand.
	 */
	private Sprite sprite(String name) throws IOException {
		Sprite loaded = sprites.get(name);
		if (loaded != null) return loaded;
		class_2960 id = class_2960.method_60654(name);
		class_2960 png = class_2960.method_60655(id.method_12836(), "textures/" + id.method_12832() + ".png");
		class_3298 resource = class_310.method_1551().method_1478().method_14486(png)
				.orElseThrow(() -> new IOException("Missing " + png));
		Pixels sheet;
		try (InputStream in = resource.method_14482(); class_1011 image = class_1011.method_4309(in)) {
			// Images over 1,048,576 pixels (for example larger than 1024×1024) are rejected before
			// their pixels are copied.
			if (image.method_4307() * (long) image.method_4323() > 1048576L) throw new IOException("Preview sprite exceeds pixel budget");
			sheet = new Pixels(image.method_4307(), image.method_4323(), image.method_61942());
		}
		JsonObject metadata = null;
		try {
			// A missing .mcmeta leaves metadata null and the sprite static.
			JsonObject root = readJson(class_2960.method_60655(png.method_12836(), png.method_12832() + ".mcmeta"));
			if (root.has("animation")) metadata = root.getAsJsonObject("animation");
		} catch (IOException ignored) {}
		int frameWidth = sheet.w;
		int frameHeight = sheet.h;
		List<Integer> frames = new ArrayList<>();
		List<Integer> timings = new ArrayList<>();
		boolean interpolate = false;
		if (metadata != null) {
			int square = Math.min(sheet.w, sheet.h);
			// A missing width or height takes the sheet's full extent when the other is given, or
			// the shorter side when neither is. Example: a 16×64 sheet with no sizes gives 16×16
			// frames and count 4.
			frameWidth = metadata.has("width") ? metadata.get("width").getAsInt() : metadata.has("height") ? sheet.w : square;
			frameHeight = metadata.has("height") ? metadata.get("height").getAsInt() : metadata.has("width") ? sheet.h : square;
			if (frameWidth <= 0 || frameHeight <= 0 || sheet.w % frameWidth != 0 || sheet.h % frameHeight != 0) {
				throw new IOException("Invalid animation dimensions");
			}
			int count = (sheet.w / frameWidth) * (sheet.h / frameHeight);
			int defaultDelay = metadata.has("frametime") ? Math.max(1, metadata.get("frametime").getAsInt()) : 1;
			// Listed frames may be numbers or objects with index and optional time; out-of-range
			// indices are dropped, and times and frametime are raised to at least 1 tick.
			if (metadata.has("frames")) {
				for (JsonElement element : metadata.getAsJsonArray("frames")) {
					int index = element.isJsonPrimitive() ? element.getAsInt() : element.getAsJsonObject().get("index").getAsInt();
					if (index >= 0 && index < count) {
						frames.add(index);
						timings.add(element.isJsonObject() && element.getAsJsonObject().has("time") ? Math.max(1, element.getAsJsonObject().get("time").getAsInt()) : defaultDelay);
					}
				}
			}
			// No usable frames list means every frame in sheet order, each lasting the default
			// delay.
			if (frames.isEmpty()) {
				for (int i = 0; i < count; i++) {
					frames.add(i);
					timings.add(defaultDelay);
				}
			}
			interpolate = metadata.has("interpolate") && metadata.get("interpolate").getAsBoolean();
		} else {
			// Without metadata the whole image is one frame, so animated() is false.
			frames.add(0);
			timings.add(1);
		}
		Sprite result = new Sprite(sheet, frameWidth, frameHeight, frames.stream().mapToInt(Integer::intValue).toArray(),
				timings.stream().mapToInt(Integer::intValue).toArray(), interpolate);
		if (sprites.size() >= 32) sprites.clear();
		sprites.put(name, result);
		return result;
	}

	/**
	 * Turns merged model JSON into a texture map with "#" references resolved, the layer textures
	 * and, for models with elements, one lit quad per face in GUI space.
	 */
	private static Model parse(JsonObject root) {
		Map<String, String> textures = new LinkedHashMap<>();
		if (root.has("textures")) for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("textures").entrySet()) {
			textures.put(entry.getKey(), entry.getValue().getAsString());
		}
		// Resolves every value after all keys are read, so a reference to a key declared later
		// still resolves.
		for (String key : new ArrayList<>(textures.keySet())) textures.put(key, resolve(textures.get(key), textures));
		List<String> layers = new ArrayList<>();
		// Only layer0 to layer4 are looked at, in that order, and a gap does not stop the scan.
		for (int index = 0; index < 5; index++) {
			if (textures.containsKey("layer" + index)) layers.add(textures.get("layer" + index));
		}
		List<Face> faces = new ArrayList<>();
		if (!root.has("elements")) return new Model(faces, layers, textures);
		Matrix4f guiTransform = new Matrix4f();
		if (root.has("display") && root.getAsJsonObject("display").has("gui")) {
			JsonObject display = root.getAsJsonObject("display").getAsJsonObject("gui");
			Vector3f rotation = vector(display, "rotation", new Vector3f());
			Vector3f translation = vector(display, "translation", new Vector3f());
			Vector3f scale = vector(display, "scale", new Vector3f(1));
			// JOML appends each step, so a point is first moved by -8 (below), then scaled,
			// rotated in X, Y, Z order, and translated, centering the 0–16 model box on the origin
			// before the gui display transform.
			guiTransform.translate(translation)
					.rotateXYZ((float) Math.toRadians(rotation.x), (float) Math.toRadians(rotation.y),
							(float) Math.toRadians(rotation.z))
					.scale(scale);
		}
		guiTransform.translate(-8, -8, -8);
		for (JsonElement rawElement : root.getAsJsonArray("elements")) {
			JsonObject data = rawElement.getAsJsonObject();
			Vector3f from = vector(data, "from", new Vector3f());
			// An element without from or to spans the full 0–16 cube on that side.
			Vector3f to = vector(data, "to", new Vector3f(16));
			Matrix4f local = new Matrix4f(guiTransform);
			if (data.has("rotation")) {
				JsonObject rotation = data.getAsJsonObject("rotation");
				Vector3f origin = vector(rotation, "origin", new Vector3f(8));
				float angle = (float) Math.toRadians(rotation.get("angle").getAsDouble());
				String axis = rotation.get("axis").getAsString();
				// Element rotation turns about its origin (default 8,8,8): the point is shifted by
				// -origin, optionally rescaled, rotated and shifted back, all before the GUI
				// transform.
				local.translate(origin);
				switch (axis) {
					case "x" -> local.rotateX(angle);
					case "y" -> local.rotateY(angle);
					case "z" -> local.rotateZ(angle);
					default -> {}
				}
				if (rotation.has("rescale") && rotation.get("rescale").getAsBoolean()) {
					// Rescale stretches the two non-rotated axes by 1/cos(angle); at 22.5° that is
					// about 1.082, restoring the element's original extent.
					float scale = 1.0F / (float) Math.cos(angle);
					local.scale(axis.equals("x") ? 1.0F : scale, axis.equals("y") ? 1.0F : scale,
							axis.equals("z") ? 1.0F : scale);
				}
				local.translate(-origin.x, -origin.y, -origin.z);
			}
			if (!data.has("faces")) continue;
			for (Map.Entry<String, JsonElement> faceEntry : data.getAsJsonObject("faces").entrySet()) {
				String facing = faceEntry.getKey();
				JsonObject faceData = faceEntry.getValue().getAsJsonObject();
				String texture = resolve(faceData.get("texture").getAsString(), textures);
				Vector3f[] corners = corners(facing, from, to);
				// Face keys other than the six directions are skipped.
				if (corners == null) continue;
				for (Vector3f corner : corners) local.transformPosition(corner);
				float[] uv = faceData.has("uv") ? numbers(faceData.getAsJsonArray("uv")) : defaultUv(facing, from, to);
				// Face rotation moves the UV corners by quarter turns. Example: rotation 90 gives
				// shift 1, so vertex 0 takes samples[1], (u0, v1); negative values wrap through
				// floorMod.
				int shift = faceData.has("rotation") ? Math.floorMod(faceData.get("rotation").getAsInt() / 90, 4) : 0;
				float[][] samples = {{uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}};
				Vertex[] vertices = new Vertex[4];
				for (int index = 0; index < 4; index++) {
					Vector3f point = corners[index];
					float[] sample = samples[Math.floorMod(index + shift, 4)];
					// Dividing by 16 turns model UVs (0–16) into fractions of the painted texture,
					// which triangle multiplies by that texture's size.
					vertices[index] = new Vertex(point.x, point.y, point.z, sample[0] / 16.0F, sample[1] / 16.0F);
				}
				// The cross product of two edges gives the face normal after transformation. Light
				// ranges from 0.64 for a face edge-on to the fixed light direction up to 1.0 for
				// one facing it or away from it; a degenerate face gets 1.0.
				Vector3f normal = new Vector3f(corners[1]).sub(corners[0]).cross(new Vector3f(corners[2]).sub(corners[0]));
				float light = normal.lengthSquared() < 1.0E-8 ? 1.0F
						: 0.64F + 0.36F * Math.abs(normal.normalize().dot(new Vector3f(0.3F, 0.7F, 0.65F).normalize()));
				// light_emission only raises brightness: a value of 15 gives 1.0, and 0 leaves the
				// directional light unchanged.
				if (data.has("light_emission")) light = Math.max(light, 0.64F + 0.36F * data.get("light_emission").getAsFloat() / 15.0F);
				// shade false disables shading entirely, overriding emission and direction.
				if (data.has("shade") && !data.get("shade").getAsBoolean()) light = 1.0F;
				faces.add(new Face(vertices, texture, Math.min(1.0F, light)));
			}
		}
		return new Model(faces, layers, textures);
	}

	/**
	 * Follows "#name" chains at most 16 steps. A name missing from the map returns the same
	 * string, so the loop spins until the limit and the result still starts with "#", which render
	 * treats as unresolved.
	 */
	private static String resolve(String value, Map<String, String> textures) {
		String current = value;
		for (int depth = 0; depth < 16 && current.startsWith("#"); depth++) {
			current = textures.getOrDefault(current.substring(1), current);
		}
		return current;
	}

	/**
	 * Reads the first three numbers of the array; the fallback instance itself is returned when
	 * the key is absent.
	 */
	private static Vector3f vector(JsonObject data, String name, Vector3f fallback) {
		if (!data.has(name)) return fallback;
		float[] values = numbers(data.getAsJsonArray(name));
		return new Vector3f(values[0], values[1], values[2]);
	}

	private static float[] numbers(JsonArray array) {
		float[] output = new float[array.size()];
		for (int index = 0; index < output.length; index++) output[index] = array.get(index).getAsFloat();
		return output;
	}

	/**
	 * Corners are listed in the order that matches the samples array in parse: corner 0 gets
	 * (u0,v0), corner 1 (u0,v1), corner 2 (u1,v1), corner 3 (u1,v0) before any face rotation.
	 */
	private static Vector3f[] corners(String facing, Vector3f from, Vector3f to) {
		return switch (facing) {
			case "north" -> new Vector3f[]{new Vector3f(to.x, to.y, from.z), new Vector3f(to.x, from.y, from.z),
					new Vector3f(from.x, from.y, from.z), new Vector3f(from.x, to.y, from.z)};
			case "south" -> new Vector3f[]{new Vector3f(from.x, to.y, to.z), new Vector3f(from.x, from.y, to.z),
					new Vector3f(to.x, from.y, to.z), new Vector3f(to.x, to.y, to.z)};
			case "west" -> new Vector3f[]{new Vector3f(from.x, to.y, from.z), new Vector3f(from.x, from.y, from.z),
					new Vector3f(from.x, from.y, to.z), new Vector3f(from.x, to.y, to.z)};
			case "east" -> new Vector3f[]{new Vector3f(to.x, to.y, to.z), new Vector3f(to.x, from.y, to.z),
					new Vector3f(to.x, from.y, from.z), new Vector3f(to.x, to.y, from.z)};
			case "up" -> new Vector3f[]{new Vector3f(from.x, to.y, from.z), new Vector3f(from.x, to.y, to.z),
					new Vector3f(to.x, to.y, to.z), new Vector3f(to.x, to.y, from.z)};
			case "down" -> new Vector3f[]{new Vector3f(from.x, from.y, to.z), new Vector3f(from.x, from.y, from.z),
					new Vector3f(to.x, from.y, from.z), new Vector3f(to.x, from.y, to.z)};
			default -> null;
		};
	}

	/**
	 * Default UVs project the element onto the face plane; side faces flip y with 16 - y because v
	 * grows downward while model y grows up.
	 */
	private static float[] defaultUv(String facing, Vector3f from, Vector3f to) {
		return switch (facing) {
			case "up", "down" -> new float[]{from.x, from.z, to.x, to.z};
			case "east", "west" -> new float[]{from.z, 16 - to.y, to.z, 16 - from.y};
			default -> new float[]{from.x, 16 - to.y, to.x, 16 - from.y};
		};
	}

	/**
	 * Fits all projected vertices into a 128×128 image with 6 pixels of margin each way, draws
	 * faces back to front and keeps a per-pixel depth where a larger z is nearer.
	 */
	private static Pixels raster(List<Face> faces, Map<String, Pixels> textures) {
		Pixels output = new Pixels(128, 128);
		float[] depth = new float[128 * 128];
		Arrays.fill(depth, Float.NEGATIVE_INFINITY);
		float minimumX = Float.POSITIVE_INFINITY; float minimumY = minimumX; float maximumX = -minimumX; float maximumY = -minimumX;
		for (Face face : faces) for (Vertex vertex : face.points) {
			minimumX = Math.min(minimumX, vertex.x);
			minimumY = Math.min(minimumY, vertex.y);
			maximumX = Math.max(maximumX, vertex.x);
			maximumY = Math.max(maximumY, vertex.y);
		}
		// The longer of the two spans maps to 116 pixels; a full 16-unit box gives 116 / 16 = 7.25
		// pixels per unit. The 0.001 floor avoids dividing by zero when all points coincide.
		float scale = 116.0F / Math.max(0.001F, Math.max(maximumX - minimumX, maximumY - minimumY));
		float centerX = (minimumX + maximumX) / 2.0F;
		float centerY = (minimumY + maximumY) / 2.0F;
		List<Face> ordered = new ArrayList<>(faces);
		// Sorting by mean z draws far faces first, so translucent near faces blend over what lies
		// behind them.
		ordered.sort(Comparator.comparingDouble(face -> Arrays.stream(face.points).mapToDouble(vertex -> vertex.z).average().orElse(0)));
		for (Face face : ordered) {
			Pixels texture = textures.get(face.texture);
			if (texture == null) continue;
			Vertex[] projected = new Vertex[4];
			for (int index = 0; index < 4; index++) {
				Vertex point = face.points[index];
				// Screen y runs downward, so model y is negated around the center at pixel 64.
				projected[index] = new Vertex(64 + (point.x - centerX) * scale, 64 - (point.y - centerY) * scale, point.z, point.u, point.v);
			}
			// Each quad is split along the 0–2 diagonal into two triangles.
			triangle(output, depth, projected[0], projected[1], projected[2], texture, face.light);
			triangle(output, depth, projected[0], projected[2], projected[3], texture, face.light);
		}
		return output;
	}

	private static void triangle(Pixels output, float[] depth, Vertex first, Vertex second, Vertex third, Pixels texture, float light) {
		// Twice the signed triangle area; dividing the edge functions by it makes the weights
		// positive inside for either winding, and near-zero areas are skipped.
		float area = (second.x - first.x) * (third.y - first.y) - (second.y - first.y) * (third.x - first.x);
		if (Math.abs(area) < 0.0001) return;
		int left = Math.clamp((int) Math.floor(Math.min(first.x, Math.min(second.x, third.x))), 0, 127);
		int right = Math.clamp((int) Math.ceil(Math.max(first.x, Math.max(second.x, third.x))), 0, 127);
		int top = Math.clamp((int) Math.floor(Math.min(first.y, Math.min(second.y, third.y))), 0, 127);
		int bottom = Math.clamp((int) Math.ceil(Math.max(first.y, Math.max(second.y, third.y))), 0, 127);
		for (int y = top; y <= bottom; y++) for (int x = left; x <= right; x++) {
			float sampleX = x + 0.5F;
			float sampleY = y + 0.5F;
			// w1 and w2 are barycentric weights of the first and second vertex at the pixel
			// center, and w3 fills the rest so the three sum to 1.
			float w1 = ((second.x - sampleX) * (third.y - sampleY) - (second.y - sampleY) * (third.x - sampleX)) / area;
			float w2 = ((third.x - sampleX) * (first.y - sampleY) - (third.y - sampleY) * (first.x - sampleX)) / area;
			float w3 = 1 - w1 - w2;
			// The small tolerance lets pixels on the shared diagonal belong to both triangles,
			// avoiding a visible seam.
			if (w1 < -0.0001 || w2 < -0.0001 || w3 < -0.0001) continue;
			int pixelIndex = y * 128 + x;
			float sampleDepth = w1 * first.z + w2 * second.z + w3 * third.z;
			// Depth ties pass the test, so a later face at the same depth draws over an earlier
			// one.
			if (sampleDepth < depth[pixelIndex] - 0.0001) continue;
			int tx = Math.clamp((int) ((w1 * first.u + w2 * second.u + w3 * third.u) * texture.w), 0, texture.w - 1);
			int ty = Math.clamp((int) ((w1 * first.v + w2 * second.v + w3 * third.v) * texture.h), 0, texture.h - 1);
			int source = texture.get(tx, ty);
			int alpha = source >>> 24;
			// Fully transparent texels neither paint nor update depth, so cut-out texture areas do
			// not hide faces drawn later.
			if (alpha == 0) continue;
			// Shading scales only the color channels; alpha is kept from the texture.
			source = (alpha << 24) | ((int) (((source >> 16) & 255) * light) << 16)
					| ((int) (((source >> 8) & 255) * light) << 8) | (int) ((source & 255) * light);
			output.px[pixelIndex] = over(output.px[pixelIndex], source);
			depth[pixelIndex] = sampleDepth;
		}
	}

	/**
	 * Scales the sprite to fit 120×120 with nearest-neighbor sampling and centers it. Example: a
	 * 16×16 sprite scales by 7.5 to 120×120 with left and top at 4.
	 */
	private static void overlay(Pixels output, Pixels sprite) {
		float scale = Math.min(120.0F / sprite.w, 120.0F / sprite.h);
		int width = Math.max(1, Math.round(sprite.w * scale));
		int height = Math.max(1, Math.round(sprite.h * scale));
		int left = (output.w - width) / 2;
		int top = (output.h - height) / 2;
		for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
			int target = (top + y) * output.w + left + x;
			output.px[target] = over(output.px[target], sprite.get(x * sprite.w / width, y * sprite.h / height));
		}
	}

	/**
	 * Source-over compositing of non-premultiplied ARGB colors using integer math. Example: white
	 * at alpha 128 over opaque black gives alpha 128 + 255·127/255 = 255 and each channel
	 * 255·128/255 = 128.
	 */
	private static int over(int background, int foreground) {
		int foregroundAlpha = foreground >>> 24;
		if (foregroundAlpha == 255) return foreground;
		if (foregroundAlpha == 0) return background;
		int backgroundAlpha = background >>> 24;
		int alpha = foregroundAlpha + backgroundAlpha * (255 - foregroundAlpha) / 255;
		if (alpha == 0) return 0;
		int result = alpha << 24;
		for (int shift : RGB_SHIFTS) {
			int value = ((foreground >> shift & 255) * foregroundAlpha
					+ (background >> shift & 255) * backgroundAlpha * (255 - foregroundAlpha) / 255) / alpha;
			result |= value << shift;
		}
		return result;
	}

	/**
	 * Linear blend of all four channels; portion 0 returns first and 1 returns second.
	 */
	private static int mix(int first, int second, float portion) {
		int output = 0;
		for (int shift : ARGB_SHIFTS) {
			int component = Math.round((first >>> shift & 255) * (1.0F - portion) + (second >>> shift & 255) * portion);
			output |= component << shift;
		}
		return output;
	}

	/**
	 * Empties every cache, including the failed set, so failed ids are tried again on the next
	 * render.
	 */
	void clear() {
		models.clear();
		references.clear();
		sprites.clear();
		failed.clear();
	}

	private record Model(List<Face> faces, List<String> layers, Map<String, String> textures) {
	}
	private record Face(Vertex[] points, String texture, float light) {
	}
	private record Vertex(float x, float y, float z, float u, float v) {
	}
	/**
	 * sheet holds every frame; width and height are one frame's size, and frames and time are
	 * parallel arrays of sheet indices and their ticks.
	 */
	private record Sprite(Pixels sheet, int width, int height, int[] frames, int[] time, boolean interpolate) {
		boolean animated() {
			return frames.length > 1;
		}

		/**
		 * frameTime in seconds becomes ticks at 20 per second, wrapped by the total duration.
		 * Example: time {2, 3} and frameTime 0.15 give tick 3, cursor 3; it passes frame 0 (2
		 * ticks) and lands on frame 1 with cursor 1.
		 */
		Pixels at(double frameTime) {
			int duration = 0;
			for (int value : time) duration += value;
			double tick = Math.max(0, frameTime * 20.0);
			int cursor = (int) (tick % Math.max(1, duration));
			int frameIndex = 0;
			while (frameIndex < time.length - 1 && cursor >= time[frameIndex]) cursor -= time[frameIndex++];
			Pixels current = frame(frames[frameIndex]);
			if (interpolate && frames.length > 1) {
				Pixels next = frame(frames[(frameIndex + 1) % frames.length]);
				// Fraction of the current frame already elapsed, including the sub-tick part;
				// mixing in place is harmless because frame returns a fresh copy each call.
				float mixAmount = (float) ((cursor + tick - Math.floor(tick)) / time[frameIndex]);
				for (int index = 0; index < current.px.length; index++) {
					current.px[index] = mix(current.px[index], next.px[index], mixAmount);
				}
			}
			return current;
		}

		/**
		 * Frames are numbered row by row across the sheet. A copy is scaled so its longer side is
		 * at most 128 with nearest-neighbor sampling: a 256×256 frame becomes 128×128, while a
		 * 16×16 frame stays 16×16.
		 */
		private Pixels frame(int index) {
			int columns = sheet.w / width;
			int originX = index % columns * width;
			int originY = index / columns * height;
			int target = Math.min(128, Math.max(width, height));
			int outputWidth = Math.max(1, width * target / Math.max(width, height));
			int outputHeight = Math.max(1, height * target / Math.max(width, height));
			Pixels output = new Pixels(outputWidth, outputHeight);
			for (int y = 0; y < outputHeight; y++) for (int x = 0; x < outputWidth; x++) {
				output.set(x, y, sheet.get(originX + x * width / outputWidth, originY + y * height / outputHeight));
			}
			return output;
		}
	}
}
