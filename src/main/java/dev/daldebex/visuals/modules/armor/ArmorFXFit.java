/*
 * Wraps a class_572 armor model in a copy whose field_3401 and field_27433 parts draw their cubes
 * through Shoulder. Shoulder moves each face into the frame of the field_3391 part and hands it to
 * ArmorFXSurfaceClip.subtract with the bounding box of field_3391's cubes. model() hands out one
 * wrapper per source instance from an identity cache. A Fitted copies the source part tree once
 * when it is built. Each method_2819 call poses the source, mirrors the pose fields onto the
 * copies and refreshes the frame-to-frame matrices. Shoulder reads those matrices during
 * rendering, so method_2819 must run before the wrapper is drawn.
 */
package dev.daldebex.visuals.modules.armor;

import dev.daldebex.visuals.mixins.ArmorFXModelPartAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_10034;
import net.minecraft.class_12249;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class ArmorFXFit {
    /**
     * Keyed by identity, so two distinct but equal models get separate wrappers; entries are
     * removed only by reload().
     */
    private static final Map<class_3879<?>, Fitted> CACHE = new IdentityHashMap<>();

    /**
     * Drops every wrapper, so the next model() call rebuilds from the current source models.
     */
    public static void reload() {
        CACHE.clear();
    }

    public static class_3879<?> model(class_3879<?> source) {
        // Only a class_572 with cubes in both field_3391 and field_3401 is wrapped; field_27433 is
        // not checked here.
        if (!(source instanceof class_572<?> armor)
            || cubes(armor.field_3391).isEmpty()
            || cubes(armor.field_3401).isEmpty()) return source;
        Fitted found = CACHE.get(source);
        if (found != null) return found;
        // Once 32 wrappers exist, any further new model is returned unwrapped until reload()
        // empties the cache.
        if (CACHE.size() >= 32) return source;
        found = new Fitted(armor);
        CACHE.put(source, found);
        return found;
    }

    private static List<class_630.class_628> cubes(class_630 part) {
        return ((ArmorFXModelPartAccessor) part).armorfx$cuboids();
    }

    /**
     * Pairs a source part with its copy so method_2819 can mirror pose fields each frame.
     */
    private record Part(class_630 source, class_630 copy) {}

    private static final class Fitted extends class_3879<class_10034> {
        final class_572<class_10034> source;
        final List<Part> parts = new ArrayList<>();
        /**
         * Scratch stack reused for the three matrix captures in method_2819.
         */
        final class_4587 transforms = new class_4587();
        final Matrix4f inverseBody = new Matrix4f();
        /**
         * Maps points in field_3401's frame into field_3391's frame; bodyToRight is its inverse,
         * and the left pair does the same for field_27433.
         */
        final Matrix4f rightToBody = new Matrix4f();
        final Matrix4f leftToBody = new Matrix4f();
        final Matrix4f bodyToRight = new Matrix4f();
        final Matrix4f bodyToLeft = new Matrix4f();
        /**
         * Starts at positive and negative infinity so the first corner sets both bounds; model()
         * guarantees field_3391 has at least one cube.
         */
        final Vector3f minimum = new Vector3f(Float.POSITIVE_INFINITY);
        final Vector3f maximum = new Vector3f(Float.NEGATIVE_INFINITY);

        Fitted(class_572<?> source) {
            // The copy's root starts with no cubes and no children; copy() fills it in.
            super(new class_630(List.of(), new HashMap<>()), class_12249::method_75966);
            this.source = (class_572<class_10034>) source;
            // Bounding box of the body geometry, used to clip the shoulder cubes
            for (class_630.class_628 cube : cubes(source.field_3391)) {
                for (class_630.class_593 face : cube.field_3649) {
                    for (class_630.class_618 corner : face.comp_3184()) {
                        // Each corner widens the box, e.g. corners at x = -4 and x = 4 give
                        // minimum.x -4 and maximum.x 4.
                        minimum.min(new Vector3f(corner.method_74250(), corner.method_74251(), corner.method_74252()));
                        maximum.max(new Vector3f(corner.method_74250(), corner.method_74251(), corner.method_74252()));
                    }
                }
            }
            // Builds the mirrored tree from the source's method_63512 part into field_54014.
            copy(source.method_63512(), field_54014);
        }

        /**
         * Recursive and pre-order: a parent's pair is recorded before its children, so the root
         * pair comes first in parts.
         */
        void copy(class_630 original, class_630 destination) {
            parts.add(new Part(original, destination));
            Map<String, class_630> children = ((ArmorFXModelPartAccessor) destination).armorfx$children();
            for (Map.Entry<String, class_630> entry : ((ArmorFXModelPartAccessor) original).armorfx$children().entrySet()) {
                class_630 from = entry.getValue();
                List<class_630.class_628> geometry = cubes(from);
                // Matched by identity against the source's own fields, so only those two exact
                // parts get Shoulder cubes.
                if (from == source.field_3401 || from == source.field_27433) {
                    boolean right = from == source.field_3401;
                    geometry = geometry.stream().<class_630.class_628>map(c -> new Shoulder(c, this, right)).toList();
                }
                // Every other child reuses the cube list read from its source part.
                class_630 to = new class_630(geometry, new HashMap<>());
                children.put(entry.getKey(), to);
                copy(from, to);
            }
        }

        @Override
        public void method_2819(class_10034 state) {
            // The source is posed first, because the loop below copies its freshly set fields.
            source.method_17087(state);
            for (Part pair : parts) {
                class_630 src = pair.source;
                class_630 dst = pair.copy;
                // Eleven fields are copied per pair, field_3665 and field_38456 among them.
                dst.field_3657 = src.field_3657;
                dst.field_3656 = src.field_3656;
                dst.field_3655 = src.field_3655;
                dst.field_3654 = src.field_3654;
                dst.field_3675 = src.field_3675;
                dst.field_3674 = src.field_3674;
                dst.field_37938 = src.field_37938;
                dst.field_37939 = src.field_37939;
                dst.field_37940 = src.field_37940;
                dst.field_3665 = src.field_3665;
                dst.field_38456 = src.field_38456;
            }
            // Each capture runs method_34426 on the shared stack, applies one part's transform
            // with method_22703, then reads the top matrix.
            transforms.method_34426();
            source.field_3391.method_22703(transforms);
            inverseBody.set(transforms.method_23760().method_23761()).invert();
            transforms.method_34426();
            source.field_3401.method_22703(transforms);
            // rightToBody = inverse(B)·R. If field_3391 applies no transform and field_3401 only
            // translates by (-5, 2, 0), the corner (0, 0, 0) maps to (-5, 2, 0).
            rightToBody.set(inverseBody).mul(transforms.method_23760().method_23761());
            bodyToRight.set(rightToBody).invert();
            transforms.method_34426();
            source.field_27433.method_22703(transforms);
            leftToBody.set(inverseBody).mul(transforms.method_23760().method_23761());
            bodyToLeft.set(leftToBody).invert();
        }
    }

    /**
     * Replaces a shoulder cube's drawing: its faces are taken from the original cube, not from the
     * geometry built by super.
     */
    private static final class Shoulder extends class_630.class_628 {
        final class_630.class_628 original;
        final Fitted owner;
        final boolean right;
        /**
         * One clipper per Shoulder, refilled for each face; its input holds four vertices of five
         * floats each.
         */
        final ArmorFXSurfaceClip clip = new ArmorFXSurfaceClip();
        final Vector3f projected = new Vector3f();
        /**
         * Holds the result of method_56821 for the current face's comp_3185 and is passed with
         * every vertex of that face.
         */
        final Vector3f reference = new Vector3f();
        /**
         * Set to the caller's matrix times toArm, so clipped points in field_3391's frame return
         * to the shoulder frame before the caller's transform.
         */
        final Matrix4f toOutput = new Matrix4f();
        /**
         * Valid only during method_32089; output is reset to null when that call ends.
         */
        class_4588 output;
        int packedLight;
        int packedOverlay;
        int packedColor;

        /**
         * Forwards each polygon the clipper yields to emit.
         */
        final ArmorFXSurfaceClip.Sink sink = this::emit;

        /**
         * Each vertex is x, y, z, u, v, so index 2 reads offset 10 to 14.
         */
        void vertex(float[] data, int index) {
            int offset = index * 5;
            toOutput.transformPosition(data[offset], data[offset + 1], data[offset + 2], projected);
            output.method_23919(projected.x, projected.y, projected.z, packedColor,
                data[offset + 3], data[offset + 4], packedOverlay, packedLight,
                reference.x, reference.y, reference.z);
        }

        // Polygons other than quads are fanned into degenerate quads
        void emit(float[] data, int count) {
            // A pentagon (count 5) gives three quads: (0,1,2,2), (0,2,3,3), (0,3,4,4). A triangle
            // gives one quad, and fewer than three vertices give nothing.
            if (count == 4) for (int i = 0; i < 4; i++) vertex(data, i);
            else for (int i = 1; i < count - 1; i++) {
                vertex(data, 0); vertex(data, i); vertex(data, i + 1); vertex(data, i + 1);
            }
        }

        Shoulder(class_630.class_628 original, Fitted owner, boolean right) {
            // Passes the original's field_3645/3644/3643 as origin and the differences to
            // field_3648/3647/3646 as sizes, with no grow and an empty set.
            super(0, 0, original.field_3645, original.field_3644, original.field_3643,
                original.field_3648 - original.field_3645, original.field_3647 - original.field_3644,
                original.field_3646 - original.field_3643, 0.0F, 0.0F, 0.0F, false, 64.0F, 32.0F, Set.of());
            this.original = original;
            this.owner = owner;
            this.right = right;
        }

        @Override
        public void method_32089(class_4587.class_4665 matrix, class_4588 consumer, int light, int overlay, int color) {
            // Picks the matrix pair for this side, as refreshed by the owner's last method_2819.
            Matrix4f toBody = right ? owner.rightToBody : owner.leftToBody;
            Matrix4f toArm = right ? owner.bodyToRight : owner.bodyToLeft;
            output = consumer;
            packedLight = light;
            packedOverlay = overlay;
            packedColor = color;
            toOutput.set(matrix.method_23761()).mul(toArm);
            // The finally block clears output even when drawing throws; the packed light, overlay
            // and colour values stay.
            try {
                for (class_630.class_593 face : original.field_3649) {
                    matrix.method_56821(face.comp_3185(), reference);
                    class_630.class_618[] vertices = face.comp_3184();
                    // Faces are moved into body space so they can be clipped against the body box
                    for (int i = 0; i < 4; i++) {
                        // Reads exactly four vertices per face, writing position in field_3391's
                        // frame and comp_3187/comp_3188 as texture coordinates.
                        class_630.class_618 corner = vertices[i];
                        toBody.transformPosition(corner.method_74250(), corner.method_74251(), corner.method_74252(), projected);
                        int offset = i * 5;
                        clip.input[offset] = projected.x;
                        clip.input[offset + 1] = projected.y;
                        clip.input[offset + 2] = projected.z;
                        clip.input[offset + 3] = corner.comp_3187();
                        clip.input[offset + 4] = corner.comp_3188();
                    }
                    Vector3f lo = owner.minimum;
                    Vector3f hi = owner.maximum;
                    // Widens the box by 1.0E-4 on every side, e.g. a maximum x of 4 becomes
                    // 4.0001.
                    float epsilon = 1.0E-4F;
                    // Clips only while the source's field_3391 has field_3665 set and field_38456
                    // clear; otherwise the quad is emitted whole, and toArm undoes toBody.
                    if (owner.source.field_3391.field_3665 && !owner.source.field_3391.field_38456) {
                        clip.subtract(lo.x - epsilon, lo.y - epsilon, lo.z - epsilon,
                            hi.x + epsilon, hi.y + epsilon, hi.z + epsilon, sink);
                    } else emit(clip.input, 4);
                }
            } finally {
                output = null;
            }
        }
    }

    private ArmorFXFit() {}
}
