/*
 * Finds standing height for the pet at a point. It gathers world collision boxes in a region
 * reaching radius sideways, 3 below and 1.05 above. These are flattened to {minX, minY, minZ,
 * maxX, maxY, maxZ}, the order PetTerrainMath.support reads, and null is returned when no box
 * supports the point.
 */
package dev.daldebex.visuals.modules.pets;

import java.util.ArrayList;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_310;

final class PetTerrain {
    static class_243 floor(class_310 c, class_243 point, double radius) {
        class_238 search = new class_238(point.field_1352 - radius, point.field_1351 - 3.0, point.field_1350 - radius, point.field_1352 + radius, point.field_1351 + 1.05, point.field_1350 + radius);
        ArrayList<double[]> boxes = new ArrayList<>();
        // A null entity is passed when asking the world for collision shapes, and each shape may
        // yield several boxes.
        for (class_265 shape : c.field_1687.method_20812(null, search))
            for (class_238 box : shape.method_1090())
                boxes.add(new double[]{box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324});
        double y = PetTerrainMath.support(point.field_1352, point.field_1351, point.field_1350, radius, boxes.toArray(double[][]::new));
        return Double.isNaN(y) ? null : new class_243(point.field_1352, y, point.field_1350);
    }

    private PetTerrain() {
    }
}
