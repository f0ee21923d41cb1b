/*
 * Keeps one scope's waypoints and per-dimension selections in a JSON file under a root directory,
 * loading and validating it once in the constructor and rewriting it on every change. The current
 * state is one immutable Data value. put, delete and select each build a new Data from it and pass
 * it to commit, which replaces the file and only then swaps the in-memory value. A failed write
 * therefore leaves both the file and memory as they were, and load failures raise IOException
 * without touching the file.
 */
package dev.daldebex.visuals.modules.waypoints;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WaypointStore {
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * version is always 1; points and selected are held as unmodifiable copies, and selected maps
     * a dimension string to a waypoint id.
     */
    private record Data(int version, List<Waypoint> points, Map<String,String> selected) {}
    /**
     * With no file on disk the store starts empty, and nothing is written until the first change.
     */
    private final Path path; private Data data = new Data(1, List.of(), Map.of());

    public WaypointStore(Path root, String scope) throws IOException {
        // Each scope is stored in its own file named after the SHA-256 of the scope.
        try { String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(scope.getBytes(StandardCharsets.UTF_8))); this.path = root.resolve(hash + ".json"); }
        catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
        if (!Files.exists(path)) return;
        // Files over 512 KiB (524,288 bytes) are refused before they are read.
        if (Files.size(path) > 512 * 1024) throw new IOException("Waypoint file is too large; original file was kept.");
        try {
            Data loaded = decode(Files.readString(path));
            // Every RuntimeException from decode or from these checks, including the bare
            // IllegalArgumentExceptions, is turned into the IOException below.
            if (loaded == null || loaded.version != 1 || loaded.points == null || loaded.selected == null
                    || loaded.points.size() > 256 || loaded.selected.size() > 256) throw new IllegalArgumentException();
            Set<String> ids = new HashSet<>();
            // Waypoint ids must be unique and every selection must name a loaded waypoint; for
            // example, two points with id "a" reject the whole file.
            for (Waypoint point : loaded.points) if (point == null || !ids.add(point.id())) throw new IllegalArgumentException();
            for (var selection : loaded.selected.entrySet()) if (selection.getKey() == null || selection.getValue() == null || !ids.contains(selection.getValue())) throw new IllegalArgumentException();
            Map<String,String> selected = new HashMap<>(loaded.selected);
            // Selections of disabled waypoints are dropped only in memory; the file keeps them
            // until the next commit rewrites it.
            selected.values().removeIf(id -> loaded.points.stream().noneMatch(p -> p.id().equals(id) && p.enabled()));
            data = new Data(1, List.copyOf(loaded.points), Map.copyOf(selected));
        } catch (RuntimeException invalid) { throw new IOException("Waypoint file could not be read; original file was kept.", invalid); }
    }
    /**
     * The list is unmodifiable, and later changes replace it rather than alter it, so a list
     * obtained earlier keeps its old contents.
     */
    public List<Waypoint> points() { return data.points; }
    /**
     * Returns null when the dimension has no selection.
     */
    public String selected(String dimension) { return data.selected.get(dimension); }
    /**
     * Removing any point with the same id first makes put an insert-or-replace that moves the
     * point to the end. The 256 cap is checked after that removal, so with 256 stored points
     * replacing an existing id passes (255 before adding) while a new id fails. Disabling a point
     * also clears every selection that points at it.
     */
    public void put(Waypoint point) throws IOException { List<Waypoint> points = new ArrayList<>(data.points); points.removeIf(p -> p.id().equals(point.id())); if (points.size() >= 256) throw new IOException("This server already has 256 waypoints."); points.add(point); Map<String,String> selected = new HashMap<>(data.selected); if (!point.enabled()) selected.values().removeIf(point.id()::equals); commit(new Data(1,List.copyOf(points),Map.copyOf(selected))); }
    /**
     * An unknown id is not an error; the file is still rewritten with the same contents.
     */
    public void delete(String id) throws IOException { List<Waypoint> points = new ArrayList<>(data.points); points.removeIf(p -> p.id().equals(id)); Map<String,String> selected = new HashMap<>(data.selected); selected.values().removeIf(id::equals); commit(new Data(1,List.copyOf(points),Map.copyOf(selected))); }
    /**
     * A null id clears the dimension's selection, and a non-null id must belong to an enabled
     * point. The 256 limit counts distinct dimensions after the change, so re-selecting in a
     * dimension that is already stored never trips it.
     */
    public void select(String dimension, String id) throws IOException { if (id != null && data.points.stream().noneMatch(p -> p.id().equals(id) && p.enabled())) throw new IOException("Enable this waypoint before navigating."); Map<String,String> selected = new HashMap<>(data.selected); if (id == null) selected.remove(dimension); else selected.put(dimension, id); if (selected.size() > 256) throw new IOException("Too many saved dimension selections."); commit(new Data(1,data.points,Map.copyOf(selected))); }
    /**
     * Writes each waypoint's fields under the same names decode reads back; selections become
     * string properties of one object.
     */
    private static String encode(Data data) { JsonObject json = new JsonObject(); json.addProperty("version", data.version); JsonArray points = new JsonArray(); for (Waypoint p : data.points) { JsonObject item = new JsonObject(); item.addProperty("id",p.id()); item.addProperty("name",p.name()); item.addProperty("color",p.color()); item.addProperty("x",p.x()); item.addProperty("y",p.y()); item.addProperty("z",p.z()); item.addProperty("dimension",p.dimension()); item.addProperty("coordinateScale",p.coordinateScale()); item.addProperty("enabled",p.enabled()); points.add(item); } json.add("points",points); JsonObject selected = new JsonObject(); data.selected.forEach(selected::addProperty); json.add("selected",selected); return JSON.toJson(json); }
    /**
     * Missing keys or wrong JSON types throw runtime exceptions (null results from get, failed
     * getAs conversions), which the constructor turns into IOException. Waypoint arguments follow
     * the order id, name, color, x, y, z, dimension, coordinateScale, enabled.
     */
    private static Data decode(String text) { JsonObject json = JsonParser.parseString(text).getAsJsonObject(); int version = json.get("version").getAsInt(); JsonArray rows = json.getAsJsonArray("points"); JsonObject selections = json.getAsJsonObject("selected"); if (version != 1 || rows.size() > 256 || selections.size() > 256) throw new IllegalArgumentException("Invalid waypoint file"); List<Waypoint> points = new ArrayList<>(); for (JsonElement row : rows) { JsonObject p = row.getAsJsonObject(); points.add(new Waypoint(p.get("id").getAsString(),p.get("name").getAsString(),p.get("color").getAsInt(),p.get("x").getAsDouble(),p.get("y").getAsDouble(),p.get("z").getAsDouble(),p.get("dimension").getAsString(),p.get("coordinateScale").getAsDouble(),p.get("enabled").getAsBoolean())); } Map<String,String> selected = new HashMap<>(); selections.entrySet().forEach(e -> selected.put(e.getKey(), e.getValue().getAsString())); return new Data(version,List.copyOf(points),Map.copyOf(selected)); }

    private void commit(Data next) throws IOException {
        // Write to a temporary file first so a failed write never corrupts the stored waypoints.
        Files.createDirectories(path.getParent()); Path temporary = Files.createTempFile(path.getParent(), "waypoints-", ".tmp");
        // The temporary file is in the target's directory, so the move stays on one file system;
        // if an atomic move is unsupported, a plain replacing move is used. data changes only
        // after the move succeeds. After a successful move the temporary path no longer exists, so
        // the finally block only removes leftovers from a failed write or move.
        try { Files.writeString(temporary, encode(next), StandardCharsets.UTF_8); try { Files.move(temporary,path,StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.ATOMIC_MOVE); } catch (AtomicMoveNotSupportedException unsupported) { Files.move(temporary,path,StandardCopyOption.REPLACE_EXISTING); } data = next; }
        finally { Files.deleteIfExists(temporary); }
    }
}
