/*
 * Records the swinging hand's item and model geometry and redraws recent samples as fading, tinted
 * afterimages behind it. Each frame, begin prunes the stored frames and draws them through the
 * given buffer collection. When a new sample is due, begin instead returns a proxy around that
 * collection, which copies item quads and model parts into the capture list while hand has marked
 * the current hand as moving. end then turns that list into a timestamped frame. All state is
 * static, so begin, the hand's rendering and end must run in that order, with hand called before
 * each hand's geometry is submitted.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.mixins.RenderSetupAccessor;
import dev.daldebex.visuals.mixins.TextureSpecAccessor;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.rendering.SpiritMaterial;
import dev.daldebex.visuals.rendering.SwingTrailMaterial;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_11659;
import net.minecraft.class_11785;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_630;
import net.minecraft.class_777;
import net.minecraft.class_811;

import org.joml.Vector3f;

public final class SwingAfterimages {
    /**
     * Captured geometry as six-float vertices (x, y, z, u, v, packed colour bits). When next is
     * set, position blends each coordinate linearly from vertices toward next by blend, e.g. 0.0
     * and 1.0 at blend 0.25 give 0.25, so both arrays must have the same length.
     */
    private record Mesh(class_2960 texture, float[] vertices, float[] next, float blend) {
        Mesh(class_2960 texture, float[] vertices) { this(texture, vertices, null, 0f); }
        float position(int i) { return next == null ? vertices[i] : vertices[i] + (next[i] - vertices[i]) * blend; }
    }
    /**
     * One sample; time is measured on the now clock, in seconds.
     */
    private record Frame(double time, List<Mesh> meshes) {}
    /**
     * Sampled frames, oldest first; begin prunes them to the configured lifetime and to at most 96
     * entries.
     */
    private static final Deque<Frame> HISTORY = new ArrayDeque<>();
    /**
     * Meshes recorded for the frame in progress; null means the proxy records nothing and end
     * stores nothing.
     */
    private static List<Mesh> capturing;
    /**
     * now is an internal clock in seconds that begin advances from real time; lastSample is the
     * now value of the last stored frame.
     */
    private static double now, lastSample;
    private static long lastClock;
    /**
     * Vertex total across capturing, capped at 4096 by add.
     */
    private static int capturedVertices;
    private static boolean captureHand;
    /**
     * Snapshots used to detect a change of world or held item, which discards the history.
     */
    private static Object world;
    private static class_1799 mainItem, offItem;
    /**
     * Set when such a change happens while a swing is moving; no frames are recorded until
     * SwingMotion.moving() turns false.
     */
    private static boolean waitForRest;
    /**
     * Empty matrix stack handed to every submission; captured positions are written out as stored.
     */
    private static final class_4587 IDENTITY = new class_4587();

    public static int historySize() { return HISTORY.size(); }

    public static void clear() {
        HISTORY.clear();
        capturing = null;
        world = null;
        mainItem = offItem = null;
        waitForRest = false;
        lastSample = 0;
    }

    /**
     * The proxy only records while this is true, so it must be set before each hand's geometry is
     * submitted.
     */
    public static void hand(class_1268 hand) { captureHand = SwingMotion.moving(hand); }

    public static class_11659 begin(class_11659 buffers) {
        class_310 client = class_310.method_1551();
        VisualConfig.ModuleState state = VisualsByDaldebex.visualModule("afterimage");
        // A disabled module, no player or active mining drops all frames and leaves rendering
        // untouched.
        if (!state.enabled || client.field_1724 == null || SwingMotion.mining()) {
            HISTORY.clear();
            capturing = null;
            return buffers;
        }
        class_1799 main = client.field_1724.method_6047();
        class_1799 off = client.field_1724.method_6079();
        // Held items are compared against stored copies with method_31577; any change of world or
        // of either item restarts the trail. The first call, with mainItem still null, never sets
        // waitForRest.
        if (world != client.field_1687 || mainItem == null || !class_1799.method_31577(mainItem, main) || !class_1799.method_31577(offItem, off)) {
            HISTORY.clear();
            world = client.field_1687;
            waitForRest = mainItem != null && SwingMotion.moving();
            mainItem = main.method_7972();
            offItem = off.method_7972();
        }
        if (waitForRest) {
            capturing = null;
            if (SwingMotion.moving()) return buffers;
            waitForRest = false;
        }
        long clock = System.nanoTime();
        // Adds the real time elapsed since the previous call, at most 0.1 s per step, so a 2 s
        // stall adds only 0.1; nothing is added on the first call or while method_1493 is true.
        if (lastClock != 0 && !client.method_1493()) now += Math.min(0.1, (clock - lastClock) / 1_000_000_000d);
        lastClock = clock;
        while (!HISTORY.isEmpty() && (now - HISTORY.getFirst().time > state.number("lifetime") * state.number("linger") || HISTORY.size() > 96)) HISTORY.removeFirst();

        // spacing is configured in milliseconds and converted to seconds.
        double spacing = state.number("spacing") / 1_000d;
        int emitted = 0;
        boolean silky = state.flag("silky");
        double lifetime = state.number("lifetime") * state.number("linger");
        Frame[] frames = HISTORY.toArray(Frame[]::new);
        // The trail count is scaled down by Quality.factor, never up, and is at least 1; e.g.
        // count 6 at factor 0.5 gives 3.
        int limit = Math.max(1, (int) (state.integer("count") * Math.min(1.0, Quality.factor())));
        double last = Double.NEGATIVE_INFINITY;
        List<Frame> selected = new ArrayList<>();
        // Walks from newest to oldest, keeping frames at least 0.7 spacing old and at least 0.8
        // spacing older than the last kept one, up to limit frames. With spacing 0.03 s, a frame
        // aged 0.02 s is skipped, one aged 0.025 s is kept, and the next needs an age of at least
        // 0.049 s.
        for (int i = frames.length - 1; i >= 0; i--) {
            Frame frame = frames[i];
            double age = now - frame.time;
            if (age < spacing * 0.7 || age - last < spacing * 0.8) continue;
            if (emitted++ >= limit) break;
            last = age;
            selected.add(frame);
        }
        // Silky mode discards that selection and resamples evenly across the stored age range,
        // blending neighbouring frames through interpolate.
        if (silky && frames.length > 1) {
            selected.clear();
            int vertices = frames[frames.length - 1].meshes.stream().mapToInt(mesh -> mesh.vertices.length / 6).sum();
            // The sample count comes from the newest frame's vertex count: limit 5 with 800
            // vertices gives min(15, 20) = 15, always kept within 2..16.
            int samples = Math.clamp(Math.min(limit * 3, 16_000 / Math.max(1, vertices)), 2, 16);
            double oldest = Math.min(lifetime, now - frames[0].time);
            double newest = Math.max(0.004, now - frames[frames.length - 1].time);
            for (int i = 0; i < samples; i++) {
                // Midpoint ages from newest toward oldest; with newest 0.004, oldest 0.204 and 4
                // samples this gives 0.029, 0.079, 0.129 and 0.179.
                double age = newest + (oldest - newest) * (i + 0.5) / samples;
                Frame frame = interpolate(frames, now - age);
                if (frame != null) selected.add(frame);
            }
            // limit is reused below as the overlap divisor for alpha.
            limit = samples;
        }
        // Both branches list frames newest first; reversing draws the oldest ghost first and the
        // newest last.
        Collections.reverse(selected);
        for (Frame frame : selected) {
            double age = now - frame.time;
            // progress runs from 0 to 1 over the ghost's lifetime and drives fade, gradient and
            // stretch.
            double progress = Math.clamp(age / lifetime, 0, 1);
            double fade = 1.0 - Easing.apply(state.text("fade"), progress);
            // Alpha is opacity × fade × a ramp that reaches 1 once the ghost is one spacing old,
            // divided by an overlap term; e.g. opacity 1 with full fade and ramp, limit 4 and
            // silky off gives 1 / √4 = 0.5.
            float alpha = (float) (state.number("opacity") * fade * Math.min(1, age / Math.max(0.008, spacing)) / (silky ? Math.pow(limit, 0.72) : Math.sqrt(limit)));
            int color = switch (state.text("mode")) {
                case "Custom" -> state.color("color");
                case "Gradient" -> mix(state.color("color"), state.color("secondary"), progress);
                case "Rainbow" -> Color.HSBtoRGB((float) ((now * 0.12 + progress * 0.35) % 1), 0.55f, 1);
                // Original mode falls to the default white tint, so vertex colours pass through
                // unchanged.
                default -> 0xFFFFFF;
            };
            float scale = (float) state.number("scale");
            float strength = (float) state.number("strength");
            double glow = state.number("glow") * Quality.glow();
            for (Mesh mesh : frame.meshes) {
                buffers.method_73483(IDENTITY, silky ? SwingTrailMaterial.layer(mesh.texture) : SpiritMaterial.layer(mesh.texture), (entry, consumer) -> {
                    class_4588 out = SpiritMaterial.wrap(consumer, 0.0, glow, state.text("mode").equals("Original") ? 1.0 : 0.0);
                    float[] v = mesh.vertices;
                    Vector3f normal = new Vector3f();
                    for (int n = 0; n < v.length; n += 6) {
                        // One face normal per quad (4 vertices of 6 floats each)
                        if (n % 24 == 0) {
                            // The quad normal is (v1 − v0) × (v2 − v0) from its first three
                            // blended positions; a degenerate quad falls back to (0, 0, 1).
                            normal.set(mesh.position(n + 6) - mesh.position(n), mesh.position(n + 7) - mesh.position(n + 1), mesh.position(n + 8) - mesh.position(n + 2));
                            normal.cross(mesh.position(n + 12) - mesh.position(n), mesh.position(n + 13) - mesh.position(n + 1), mesh.position(n + 14) - mesh.position(n + 2));
                            if (normal.lengthSquared() > 1.0E-10f) normal.normalize(); else normal.set(0, 0, 1);
                        }
                        // The colour bits were stored as a float by Capture; in Original mode each
                        // vertex channel is multiplied by the tint, otherwise the tint alone is
                        // used.
                        int col = Float.floatToRawIntBits(v[n + 5]);
                        boolean original = state.text("mode").equals("Original");
                        int r = (original ? (col >> 16) & 255 : 255) * ((color >> 16) & 255) / 255;
                        int g = (original ? (col >> 8) & 255 : 255) * ((color >> 8) & 255) / 255;
                        int b = (original ? col & 255 : 255) * (color & 255) / 255;
                        // Vertex alpha is scaled by the ghost alpha, e.g. 255 × 0.5 gives 127.
                        int argb = (int) (((col >>> 24) & 255) * alpha) << 24 | r << 16 | g << 8 | b;
                        // The stretch grows linearly from 1 when the ghost is new to strength at
                        // the end of its lifetime, e.g. strength 1.5 at progress 0.5 gives 1.25. x
                        // and y scale around pivots 0 and −0.35; z scales around −0.7 without the
                        // stretch.
                        float extension = 1 + (strength - 1) * (float) progress;
                        float x = mesh.position(n) * scale * extension;
                        float y = (mesh.position(n + 1) + 0.35f) * scale * extension - 0.35f;
                        float z = (mesh.position(n + 2) + 0.7f) * scale - 0.7f;
                        out.method_23919(x, y, z, argb, v[n + 3], v[n + 4], 0, 0, normal.x, normal.y, normal.z);
                    }
                });
            }
        }
        // A sample is recorded only while method_1493 is false and a swing is moving, and only
        // once enough time has passed since the last stored frame: 1/90 s in silky mode, otherwise
        // half the spacing but at least 8 ms.
        capturing = client.method_1493() || !SwingMotion.moving() || now - lastSample < (silky ? 1.0 / 90.0 : Math.max(0.008, spacing * 0.5)) ? null : new ArrayList<>();
        capturedVertices = 0;
        // Returning the proxy means the caller's following submissions are recorded until end.
        return capturing == null ? buffers : (class_11659) proxy(buffers, true);
    }

    /**
     * Builds a frame at the given time by blending the two stored frames around it. It falls back
     * to the earlier frame when the two are more than 0.1 s apart, when their meshes differ in
     * count, texture, vertex count or UVs, or when any vertex moved more than 0.5 units (squared
     * distance above 0.25). A time past the newest frame returns that frame; an empty array
     * returns null.
     */
    private static Frame interpolate(Frame[] frames, double time) {
        for (int i = 1; i < frames.length; i++) {
            if (frames[i].time < time) continue;
            Frame earlier = frames[i - 1], later = frames[i];
            if (later.time - earlier.time > 0.1 || earlier.meshes.size() != later.meshes.size()) return earlier;
            // Frames at 1.00 and 1.02 with time 1.005 give a blend of 0.25; the 1e-6 floor avoids
            // dividing by zero when two times are equal.
            float blend = (float) Math.clamp((time - earlier.time) / Math.max(1.0E-6, later.time - earlier.time), 0, 1);
            List<Mesh> meshes = new ArrayList<>(earlier.meshes.size());
            for (int j = 0; j < earlier.meshes.size(); j++) {
                Mesh left = earlier.meshes.get(j), right = later.meshes.get(j);
                if (!left.texture.equals(right.texture) || left.vertices.length != right.vertices.length) return earlier;
                for (int index = 0; index < left.vertices.length; index += 6) {
                    if (left.vertices[index + 3] != right.vertices[index + 3] || left.vertices[index + 4] != right.vertices[index + 4]) return earlier;
                    double dx = left.vertices[index] - right.vertices[index], dy = left.vertices[index + 1] - right.vertices[index + 1], dz = left.vertices[index + 2] - right.vertices[index + 2];
                    if (dx * dx + dy * dy + dz * dz > 0.25) return earlier;
                }
                meshes.add(new Mesh(left.texture, left.vertices, right.vertices, blend));
            }
            return new Frame(time, meshes);
        }
        return frames.length == 0 ? null : frames[frames.length - 1];
    }

    /**
     * Commits the frame recorded since begin under the current now. An empty capture leaves
     * lastSample unchanged, so sampling is retried on the next frame.
     */
    public static void end() {
        if (capturing != null && !capturing.isEmpty()) {
            HISTORY.addLast(new Frame(now, List.copyOf(capturing)));
            lastSample = now;
        }
        capturing = null;
    }

    /**
     * Wraps a buffer collection in a dynamic proxy; ordered selects class_11659 for the outer
     * object, and every call returning class_11785 is wrapped again so nested submissions are seen
     * too. Calls matching one of three argument shapes (quad lists, class_630 parts, class_3879
     * models) are first replayed into a Capture, then every call is forwarded to the target.
     */
    private static Object proxy(Object target, boolean ordered) {
        return Proxy.newProxyInstance(SwingAfterimages.class.getClassLoader(),
            new Class<?>[] { ordered ? class_11659.class : class_11785.class }, (proxy, method, args) -> {
                if (method.getReturnType() == class_11785.class) return proxy(method.invoke(target, args), false);
                if (capturing != null && captureHand && args != null) {
                    if (args.length == 9 && args[0] instanceof class_4587 matrices && args[1] instanceof class_811 && args[6] instanceof List<?> quads) {
                        if (!quads.isEmpty() && quads.getFirst() instanceof class_777 first) {
                            Capture out = new Capture();
                            int[] tints = (int[]) args[5];
                            for (Object object : quads) {
                                class_777 q = (class_777) object;
                                // A tinted quad takes its colour from the tint array when its
                                // index fits; otherwise -1 sets all channels to 255.
                                int color = q.method_3360() && q.comp_3722() < tints.length ? tints[q.comp_3722()] : -1;
                                out.method_22919(matrices.method_23760(), q, (color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, (color & 255) / 255f, 1f, 15728880, 0);
                            }
                            // The texture comes from the first quad's sprite, and all quads of the
                            // call are stored as one mesh.
                            add(first.comp_3724().method_45852(), out);
                        }
                    } else if (args.length >= 5 && args[0] instanceof class_630 part && args[1] instanceof class_4587 partMatrices) {
                        Capture out = new Capture();
                        // When a sprite argument is present, the capture is wrapped with its
                        // method_24108 before the part draws into it.
                        class_4588 sink = args.length > 5 && args[5] instanceof class_1058 sprite ? sprite.method_24108(out) : out;
                        part.method_22699(partMatrices, sink, 15728880, 0, -1);
                        class_2960 texture = texture((class_1921) args[2]);
                        if (texture != null) add(texture, out);
                    } else if (args.length >= 8 && args[0] instanceof class_3879 model && args[2] instanceof class_4587 modelMatrices) {
                        Capture out = new Capture();
                        @SuppressWarnings({ "rawtypes", "unchecked" })
                        class_3879 raw = model;
                        raw.method_2819(args[1]);
                        class_4588 sink = args[7] instanceof class_1058 sprite ? sprite.method_24108(out) : out;
                        raw.method_62100(modelMatrices, sink, 15728880, 0, args[6] instanceof Integer color ? color : -1);
                        class_2960 texture = texture((class_1921) args[3]);
                        if (texture != null) add(texture, out);
                    }
                }
                // Exceptions thrown by the target are rethrown unwrapped, so callers see the
                // original exception type.
                try { return method.invoke(target, args); }
                catch (InvocationTargetException e) { throw e.getCause(); }
            });
    }

    /**
     * Reads the layer's Sampler0 texture through the mixin accessors; it returns null when that
     * entry isn't a texture spec, and add is then skipped.
     */
    private static class_2960 texture(class_1921 layer) {
        Object base = ((RenderSetupAccessor) ((RenderLayerAccessor) layer).visuals$setup()).visuals$textures().get("Sampler0");
        return base instanceof TextureSpecAccessor accessor ? accessor.visuals$location() : null;
    }

    /**
     * Keeps at most 8 meshes and 4096 vertices per frame; a mesh that would exceed the vertex
     * budget is dropped whole, so 4000 stored vertices plus 200 new ones are rejected.
     */
    private static void add(class_2960 texture, Capture out) {
        float[] data = out.finish();
        if (data.length <= 0 || capturing.size() >= 8 || capturedVertices + data.length / 6 > 4096) return;
        capturedVertices += data.length / 6;
        capturing.add(new Mesh(texture, data));
    }

    /**
     * Blends each channel linearly and leaves the alpha bits at zero; 0xFF0000 to 0x0000FF at t =
     * 0.5 gives 127, 0, 127.
     */
    private static int mix(int from, int to, double t) {
        int r = (int) (((from >> 16) & 255) * (1 - t) + ((to >> 16) & 255) * t);
        int g = (int) (((from >> 8) & 255) * (1 - t) + ((to >> 8) & 255) * t);
        int blue = (int) ((from & 255) * (1 - t) + (to & 255) * t);
        return r << 16 | g << 8 | blue;
    }

    /**
     * Vertex sink that records position, UV and colour and ignores the other attributes. Each
     * vertex is held pending and written on the next method_22912 call or on finish, because its
     * UV and colour arrive after its position.
     */
    private static final class Capture implements class_4588 {
        /**
         * Six floats per vertex; the array starts at 256 vertices and doubles up to 24576 floats
         * (4096 vertices), after which further vertices are discarded.
         */
        private float[] data = new float[1536];
        private int count;
        private float x, y, z, u, v;
        private int color = -1;
        private boolean pending;

        private void flush() {
            if (!pending) return;
            pending = false;
            if (count >= 24_576) return;
            if (count + 6 > data.length) data = Arrays.copyOf(data, Math.min(24_576, data.length * 2));
            data[count++] = x;
            data[count++] = y;
            data[count++] = z;
            data[count++] = u;
            data[count++] = v;
            data[count++] = Float.intBitsToFloat(color);
        }

        float[] finish() {
            flush();
            // Trims to whole quads of four vertices (24 floats); 30 vertices (180 floats) keep 28.
            return Arrays.copyOf(data, count - count % 24);
        }

        @Override public class_4588 method_22912(float x, float y, float z) { flush(); this.x = x; this.y = y; this.z = z; pending = true; return this; }
        @Override public class_4588 method_1336(int r, int g, int b, int a) { color = a << 24 | r << 16 | g << 8 | b; return this; }
        @Override public class_4588 method_39415(int argb) { color = argb; return this; }
        @Override public class_4588 method_22913(float u, float v) { this.u = u; this.v = v; return this; }
        @Override public class_4588 method_60796(int u, int v) { return this; }
        @Override public class_4588 method_22921(int u, int v) { return this; }
        @Override public class_4588 method_22914(float x, float y, float z) { return this; }
        @Override public class_4588 method_75298(float width) { return this; }
    }

    private SwingAfterimages() {}
}
