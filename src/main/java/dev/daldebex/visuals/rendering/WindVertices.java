/*
 * Wraps a vertex consumer for selected block geometry so a wind shader can tell how each vertex
 * should sway. wrap assigns sway type 2 to blocks in one tag and type 1 to two block classes; it
 * returns the target unchanged for other blocks or when native terrain wind is off. Each position
 * call computes a 0–127 weight from the vertex height above the block's base, and the light call
 * packs the type and that weight into the bits above the low 8 of the two light values. The light
 * call must therefore follow the position call of the same vertex, and every other overridden call
 * is forwarded unchanged.
 */
package dev.daldebex.visuals.rendering;

import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_2523;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3481;
import net.minecraft.class_4588;

public final class WindVertices implements class_4588 {
    private final class_4588 delegate;
    private final int type;
    private final double root, height;
    private int weight;

    /**
     * root is the block's y masked to 0–15 plus the state's vertical offset. For states with the
     * class_2741.field_12533 property, the span is 2 and root drops by one when the property is
     * class_2756.field_12609, so one weight range covers both blocks.
     */
    private WindVertices(class_4588 delegate, class_2680 state, class_2338 pos, int type) {
        this.delegate = delegate;
        this.type = type;
        var tall = state.method_28498(class_2741.field_12533);
        height = tall ? 2 : 1;
        root = (pos.method_10264() & 15) + state.method_26226(pos).field_1351 - (tall && state.method_11654(class_2741.field_12533) == class_2756.field_12609 ? 1 : 0);
    }

    public static class_4588 wrap(class_4588 target, class_2680 state, class_2338 pos) {
        if (!WindFX.nativeTerrain() || state == null) return target;
        var type = state.method_26164(class_3481.field_15503) ? 2 : state.method_26204() instanceof class_2261 || state.method_26204() instanceof class_2523 ? 1 : 0;
        return type == 0 ? target : new WindVertices(target, state, pos, type);
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        // Type 2 gets full weight everywhere; otherwise, e.g. root 6, height 1 and y 6.5 give
        // round(0.5 × 127) = 64.
        weight = type == 2 ? 127 : WindMath.weight(y - root, height);
        delegate.method_22912(x, y, z);
        return this;
    }

    @Override
    public class_4588 method_1336(int r, int g, int b, int a) {
        delegate.method_1336(r, g, b, a);
        return this;
    }

    @Override
    public class_4588 method_39415(int color) {
        delegate.method_39415(color);
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        delegate.method_22913(u, v);
        return this;
    }

    @Override
    public class_4588 method_60796(int u, int v) {
        delegate.method_60796(u, v);
        return this;
    }

    // Packs the sway type and height weight into the upper bits of the light coordinates
    @Override
    public class_4588 method_22921(int u, int v) {
        delegate.method_22921(u & 255 | type << 8, v & 255 | weight << 8);
        return this;
    }

    @Override
    public class_4588 method_22914(float x, float y, float z) {
        delegate.method_22914(x, y, z);
        return this;
    }

    @Override
    public class_4588 method_75298(float width) {
        delegate.method_75298(width);
        return this;
    }
}
