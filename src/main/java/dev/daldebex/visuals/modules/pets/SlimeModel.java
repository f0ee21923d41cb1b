/*
 * Supplies the slime pet's geometry, texture and per-frame shape. mesh() reads the quad mesh from
 * a bundled JSON resource on first use and keeps it in a static field until clear() drops it.
 * pose() turns a time value and state flags into width, height, lift and an expression name, and
 * texture() combines a display variant with that expression to build a texture path.
 */
package dev.daldebex.visuals.modules.pets;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class SlimeModel {
    public static final String[] VARIANTS = {"Classic Blue", "Forest Green", "Sunset Orange",
        "Bubblegum Pink", "Shadow Purple", "Frost White", "Lava Red", "Galaxy"};
    /**
     * Null means the mesh has not been loaded yet or was cleared, so the next mesh() call reads
     * the resource again.
     */
    private static float[][][] mesh;

    private SlimeModel() {}

    public static void clear() { mesh = null; }

    public static float[][][] mesh() {
        if (mesh == null) try (InputStreamReader reader =
          new InputStreamReader(class_310.method_1551().method_1478().open(
            class_2960.method_60655("visualbyaxolbtc",
              "models/pets/slime.json")), StandardCharsets.UTF_8)) {
            // The "quads" member is read straight into nested float arrays; a missing resource
            // becomes an IllegalStateException rather than a null mesh.
            mesh = new Gson().fromJson(JsonParser.parseReader(reader)
                .getAsJsonObject().get("quads"), float[][][].class);
        } catch (IOException exception) {
            throw new IllegalStateException("Slime model missing", exception);
        }
        return mesh;
    }

    public static class_2960 texture(String variant, String expression) {
        String key = switch (variant) {
            case "Forest Green" -> "green";
            case "Sunset Orange" -> "orange";
            case "Bubblegum Pink" -> "pink";
            case "Shadow Purple" -> "purple";
            case "Frost White" -> "white";
            case "Lava Red" -> "red";
            case "Galaxy" -> "galaxy";
            // Any unlisted name, including "Classic Blue", falls back to the blue texture.
            default -> "blue";
        };
        return class_2960.method_60655("visualbyaxolbtc",
          "textures/pets/" + key + "_" + expression + ".png");
    }

    public record Pose(double width, double height, double lift, String expression) {}

    public static Pose pose(double time, boolean moving, boolean sleeping, boolean animated) {
        if (!animated) return new Pose(1, 1, 0, "idle");
        if (sleeping) return new Pose(1.12, 0.72 + 0.025 * Math.sin(time * 2), 0, "sleep");
        // phase runs from 0 to 1 at 1.8 cycles per time unit while moving and 0.5 when still; when
        // still, bouncing holds only for the first 2 of every 6 units. Moving at time 1.0 gives
        // phase 0.8, hop sin(0.8π)≈0.59 and lift ≈0.14.
        double phase = (time * (moving ? 1.8 : 0.5)) % 1;
        boolean bouncing = moving || time % 6 < 2;
        double hop = bouncing ? Math.max(0, Math.sin(phase * Math.PI)) : 0;
        double squash = bouncing ? Math.cos(phase * Math.PI * 2) * 0.10 : 0.025 * Math.sin(time * 3);
        // Blink shows for 0.14 of every 4.6 units and happy for the last 2 of every 13; blink wins
        // when both apply.
        String expression = time % 4.6 < 0.14 ? "blink" : time % 13 > 11 ? "happy" : "idle";
        // Height shrinks 1.5 times as much as width grows, so a squash of 0.1 gives 1.1 wide by
        // 0.85 tall.
        return new Pose(1 + squash, 1 - squash * 1.5, hop * (moving ? 0.24 : 0.07), expression);
    }
}
